/*
 * Static queries on the current configuration and the default display; both read fresh values on
 * each call, so they follow rotation.
 */
package com.mivorio.dev869511.app1004528;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Point;
import android.os.Build;
import android.view.Display;
import android.view.WindowManager;

public final class ThemeUtils {
    public static boolean isLandscape(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    /**
     * The display's height in pixels, system bars included from SDK 17 on.
     */
    public static int getRealDisplayHeight(Context context) {
        final Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        final Point size = new Point();
        // getRealSize exists from SDK 17; older devices use getSize, which leaves out decoration
        // such as the navigation bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            display.getRealSize(size);
        } else {
            display.getSize(size);
        }
        return size.y;
    }
}
