/*
 * The launcher screen's answers to the hooks its base classes read during onCreate: it lists the
 * app's screens and keeps its ads on.
 */
package com.mivorio.dev869511.app1004528;

/**
 * The launcher screen: the app's screens under the action bar, above the content ad slot.
 */
public class Dashboard extends DashboardActivity {
    /**
     * Holds no state, so one shared instance serves every Dashboard.
     */
    private static MivorioActivity.InterstitialTracker helper = new MivorioActivity.InterstitialTracker();

    @Override
    protected boolean shouldHideActionBar() {
        return false;
    }

    @Override
    protected boolean hasContentAd() {
        return true;
    }

    @Override
    protected boolean shouldShowInterstitial() {
        // The frequency "none" makes shouldShow return false, so onCreate never loads the
        // interstitial on this screen.
        return helper.shouldShow(this, "none");
    }

    @Override
    protected boolean isAdsDisabled() {
        return false;
    }

    @Override
    protected String getScreenName() {
        return "Dashboard";
    }

    @Override
    protected String getActivityTitle() {
        return getString(R.string.app_name);
    }
}
