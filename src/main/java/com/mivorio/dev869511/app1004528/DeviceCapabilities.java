/*
 * Asks the system wallpaper service, through the application context, whether this app may set a
 * wallpaper, so it works only after MivorioApplication.onCreate has stored the instance.
 */
package com.mivorio.dev869511.app1004528;

import android.app.WallpaperManager;
import android.os.Build;

/**
 * What the device lets the app do.
 */
public final class DeviceCapabilities {
    /**
     * True when the device has no wallpaper, or a policy forbids setting it.
     */
    public static boolean isWallpaperRestricted() {
        final WallpaperManager manager = WallpaperManager.getInstance(MivorioApplication.getInstance());
        // Each query exists only from the SDK level it is checked against; below M both are
        // skipped and the result is false.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !manager.isWallpaperSupported()) {
            return true;
        }
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && !manager.isSetWallpaperAllowed();
    }
}
