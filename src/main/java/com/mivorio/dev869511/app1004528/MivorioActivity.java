/*
 * Subclasses answer the abstract hooks, and onCreate calls them once, in this order: theme,
 * layout, title, ads, interstitial. The interstitial is one static object, so every screen shares
 * its load state.
 */
package com.mivorio.dev869511.app1004528;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;

/**
 * Base of the app's screens. onCreate applies the theme, lays out the screen, sets its title, then
 * loads its ads and the interstitial as the subclass asks.
 */
public abstract class MivorioActivity extends AppCompatActivity {
    /**
     * Decides from a frequency whether a screen shows an interstitial. "none" never shows.
     */
    public static class InterstitialTracker {
        /**
         * Only the frequency counts and the activity is ignored; any other value, null included,
         * returns true.
         */
        public boolean shouldShow(Activity activity, String frequency) {
            return !"none".equals(frequency);
        }
    }

    /**
     * The app's one interstitial, shared by every screen.
     */
    static InterstitialHelperBase interstitial = new NetworkInterstitial();

    protected abstract boolean shouldShowInterstitial();
    protected abstract boolean isAdsDisabled();
    protected abstract String getScreenName();
    protected abstract String getActivityTitle();
    protected abstract void initLayout();

    /**
     * Entries are class names relative to the package; MivorioRecyclerActivity adds the package
     * prefix.
     */
    public String[] getActivityClasses() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    public int getThemeResId() {
        return R.style.DetailOverrides_UnpinnedNoImage;
    }

    public void loadAds() {
    }

    protected void setupActionBar() {
        // Null when the theme gives the activity no action bar, so the title setting is skipped
        // then.
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(true);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Before super.onCreate, so the theme is in place when the layout is inflated.
        setTheme(getThemeResId());
        super.onCreate(savedInstanceState);
        initLayout();
        setTitle(getActivityTitle());
        if (!isAdsDisabled()) {
            loadAds();
        }
        // The shared interstitial starts loading only for screens that want it; Dashboard answers
        // false.
        if (shouldShowInterstitial()) {
            interstitial.loadAd();
        }
    }
}
