/*
 * Checks two parts of InterstitialHelperBase. Its audio receiver is fed Paused broadcasts through
 * the app's LocalBroadcastManager. showOrRun must run the caller's action exactly once at the
 * moment the state picks, or at once when no ad is available.
 */
package com.mivorio.dev869511.app1004528;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.content.LocalBroadcastManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class InterstitialTest {
    /**
     * The receiver reads the event and the item under hidden extra names that are both empty here, so
     * one Intent cannot carry both; this one answers each read as an intent with distinct names would.
     */
    private static Intent pausedBroadcast(final AudioItem item) {
        return new Intent("") {
            @Override
            public String getStringExtra(String name) {
                // Any name gets the Paused event name.
                return AudioAction.PlaybackEvent.Paused.name();
            }

            @SuppressWarnings("unchecked")
            @Override
            public <T extends Parcelable> T getParcelableExtra(String name) {
                // Any name gets the given item.
                return (T) item;
            }
        };
    }

    @Test
    public void aPausedBroadcastKeepsTheFirstItemWhileAudioIsPaused() {
        final LocalBroadcastManager broadcasts = LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication());
        // Built from an empty parcel, just to have a distinct instance to compare by identity.
        final AudioItem first = AudioItem.CREATOR.createFromParcel(Parcel.obtain());
        // These are statics, so the test sets both itself rather than relying on earlier tests.
        InterstitialHelperBase.pendingAudio = null;
        InterstitialHelperBase.audioPaused = true;
        broadcasts.sendBroadcast(pausedBroadcast(first));
        // Local broadcasts are delivered by a post on the main looper, so idling delivers them.
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(first, InterstitialHelperBase.pendingAudio);
        // The receiver stored the item and cleared the paused flag.
        assertFalse(InterstitialHelperBase.audioPaused);

        broadcasts.sendBroadcast(pausedBroadcast(AudioItem.CREATOR.createFromParcel(Parcel.obtain())));
        shadowOf(Looper.getMainLooper()).idle();
        // A later Paused broadcast with a new item leaves the first one in place.
        assertSame(first, InterstitialHelperBase.pendingAudio);
    }

    /** An interstitial whose state and ad availability the test sets. */
    private static final class Interstitial extends InterstitialHelperBase {
        int state;
        boolean available = true;

        /**
         * Does nothing, so only the test's onLoaded and onFailed calls move a pending action.
         */
        @Override
        protected void loadAd() {
        }

        @Override
        protected int getState() {
            return state;
        }

        /**
         * With available true every check reports an ad ready and shown; with false, none.
         */
        @Override
        protected boolean isLoaded() {
            return available;
        }

        @Override
        protected boolean isLoading() {
            return false;
        }

        @Override
        protected boolean isAvailable() {
            return available;
        }

        @Override
        protected boolean showInterstitial(Activity activity) {
            return available;
        }
    }

    @Test
    public void showOrRunRunsTheActionOnceAtTheMomentItsStateNames() {
        // Counts runs in a one-element array, since the anonymous class can only capture final
        // locals.
        final int[] runs = new int[1];
        final Runnable action = new Runnable() {
            @Override
            public void run() {
                runs[0]++;
            }
        };
        final Interstitial interstitial = new Interstitial();

        interstitial.state = InterstitialState.RUN_IMMEDIATELY;
        assertTrue(interstitial.showOrRun(action));
        // RUN_IMMEDIATELY: showOrRun returns true and the count reaches 1.
        assertEquals(1, runs[0]);

        interstitial.state = InterstitialState.RUN_ON_SHOW;
        interstitial.showOrRun(action);
        // RUN_ON_SHOW: the action has run by the time showOrRun returns, count 2.
        assertEquals(2, runs[0]);

        interstitial.state = InterstitialState.RUN_ON_LOAD;
        interstitial.showOrRun(action);
        interstitial.onFailed();
        // RUN_ON_LOAD ignores failure, so the count stays 2.
        assertEquals(2, runs[0]);
        interstitial.onLoaded();
        interstitial.onLoaded();
        // The first load runs it once, count 3; the second load finds nothing pending.
        assertEquals(3, runs[0]);

        interstitial.state = InterstitialState.RUN_ON_LOAD_OR_FAIL;
        interstitial.showOrRun(action);
        // RUN_ON_LOAD_OR_FAIL waits for the outcome.
        assertEquals(3, runs[0]);
        interstitial.onFailed();
        interstitial.onLoaded();
        // Failure runs it, count 4, and the later load adds nothing.
        assertEquals(4, runs[0]);

        // With no ad to show, the action runs at once whatever the state.
        interstitial.available = false;
        interstitial.state = InterstitialState.RUN_ON_LOAD;
        assertFalse(interstitial.showOrRun(action));
        // Here showOrRun returns false, and the count reaches 5 without any load or failure.
        assertEquals(5, runs[0]);
    }
}
