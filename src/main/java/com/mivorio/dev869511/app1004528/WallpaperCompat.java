/*
 * Static checks and launches for setting a wallpaper: whether the SDK has the attach-data chooser,
 * and whether some installed app takes ACTION_SET_WALLPAPER.
 */
package com.mivorio.dev869511.app1004528;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;

/**
 * The ways of setting a wallpaper that depend on the Android version and the installed apps.
 */
public final class WallpaperCompat {
    /**
     * The ATTACH_DATA chooser that sets a photo as wallpaper exists from SDK 9 on.
     */
    public static boolean supportsChooser() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD;
    }

    /**
     * True when an activity handles ACTION_SET_WALLPAPER.
     */
    public static boolean hasAlternative() {
        // Uses the application's package manager, so it needs no activity but does need
        // MivorioApplication created.
        return new Intent(Intent.ACTION_SET_WALLPAPER).resolveActivity(MivorioApplication.getInstance().getPackageManager()) != null;
    }

    public static void openAlternative(Activity activity) {
        // Wrapped in a chooser, so the user picks among the apps that handle it.
        activity.startActivity(Intent.createChooser(new Intent(Intent.ACTION_SET_WALLPAPER), activity.getString(R.string.set_as_chooser_title)));
    }
}
