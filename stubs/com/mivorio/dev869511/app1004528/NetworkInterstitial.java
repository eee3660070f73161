/*
 * Stand-in for the ad network's interstitial, which is not part of this build. No ad is ever
 * available or loaded, so showOrRun runs the caller's action at once.
 */
package com.mivorio.dev869511.app1004528;

import android.app.Activity;

public class NetworkInterstitial extends InterstitialHelperBase {
    @Override
    protected void loadAd() {
        onFailed();
    }

    @Override
    protected int getState() {
        return InterstitialState.RUN_ON_LOAD_OR_FAIL;
    }

    @Override
    protected boolean isLoaded() {
        return false;
    }

    @Override
    protected boolean isLoading() {
        return false;
    }

    @Override
    protected boolean isAvailable() {
        return false;
    }

    @Override
    protected boolean showInterstitial(Activity activity) {
        return false;
    }
}
