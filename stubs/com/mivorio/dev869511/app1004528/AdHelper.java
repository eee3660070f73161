/*
 * Stand-in for the ad network's banner and content ads, which are not part of this build. No ad is
 * ever served: every call leaves the ad slot empty.
 */
package com.mivorio.dev869511.app1004528;

import android.app.Activity;
import android.widget.LinearLayout;

public final class AdHelper {
    public static void attachContentAd(Activity activity, LinearLayout layout) {
    }

    public static void update() {
    }

    public static void loadBanner(Activity activity, LinearLayout layout, ViewUtils.OrientationMode mode) {
    }

    public static void onInterstitialFinished() {
    }
}
