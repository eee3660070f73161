/*
 * Base class for interstitial helpers. A subclass supplies loading, availability, display and a
 * state code, and this class decides when a caller's deferred action runs relative to the ad.
 * showOrRun stores the action and runs it at once for RUN_IMMEDIATELY, for RUN_ON_SHOW, or when no
 * ad is available. Otherwise onLoaded runs it for RUN_ON_LOAD or RUN_ON_LOAD_OR_FAIL, and onFailed
 * runs it only for RUN_ON_LOAD_OR_FAIL. The static fields hold state that is shared with a
 * playback receiver.
 */
package com.mivorio.dev869511.app1004528;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class InterstitialHelperBase {
    /**
     * Listens for playback events. On a Paused event, it stores the broadcast AudioItem in
     * pendingAudio and clears audioPaused, but only while that flag is set, so only one item is
     * captured per flag raise.
     */
    public static class AudioServiceReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                if ("".equals(intent.getAction())) {
                    final String eventName = intent.getStringExtra("");
                    switch (AudioAction.PlaybackEvent.valueOf(eventName)) {
                        case Paused:
                            if (audioPaused) {
                                pendingAudio = (AudioItem) intent.getParcelableExtra("");
                                audioPaused = false;
                            }
                            break;
                        default:
                            break;
                    }
                }
            }
        }
    }

    static boolean audioPaused;
    static AudioItem pendingAudio;
    static AudioServiceReceiver audioReceiver;
    static android.support.v4.content.LocalBroadcastManager localBroadcastManager;
    static Context appContext;
    boolean adsEnabled = true;
    private Runnable pendingAction;

    /**
     * Runs the deferred action only when the state allows running on load, and always reports the
     * interstitial as finished.
     */
    protected final void onLoaded() {
        if (getState() == InterstitialState.RUN_ON_LOAD || getState() == InterstitialState.RUN_ON_LOAD_OR_FAIL) {
            runPendingAction();
        }
        AdHelper.onInterstitialFinished();
    }

    /**
     * Only RUN_ON_LOAD_OR_FAIL runs the action after a failed load.
     */
    protected final void onFailed() {
        if (getState() == InterstitialState.RUN_ON_LOAD_OR_FAIL) {
            runPendingAction();
        }
        AdHelper.onInterstitialFinished();
    }

    protected void onClosed() {
    }

    /**
     * Nulling the action after running it means a later onLoaded or onFailed cannot run it again.
     */
    private void runPendingAction() {
        if (pendingAction != null) {
            pendingAction.run();
            pendingAction = null;
        }
    }

    /**
     * Replaces any earlier unrun action. It returns whether an ad was available, as reported by
     * isAvailable.
     */
    public final boolean showOrRun(Runnable action) {
        pendingAction = action;
        if (getState() == InterstitialState.RUN_IMMEDIATELY) {
            runPendingAction();
            AdHelper.onInterstitialFinished();
        }
        boolean showing = isAvailable();
        // When no ad can show, the action runs now rather than waiting for a load that will not
        // come.
        if (!showing || getState() == InterstitialState.RUN_ON_SHOW) {
            runPendingAction();
            AdHelper.onInterstitialFinished();
        }
        return showing;
    }

    protected abstract void loadAd();
    protected abstract int getState();
    protected abstract boolean isLoaded();
    protected abstract boolean isLoading();
    protected abstract boolean isAvailable();
    protected abstract boolean showInterstitial(Activity activity);
}
