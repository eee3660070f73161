/*
 * Builds the plain-text share chooser for the app itself from its name, its package name and the
 * share_using chooser title.
 */
package com.mivorio.dev869511.app1004528;

import android.app.Activity;
import android.content.Intent;

public final class FeatureFlags {
    /**
     * A chooser that shares the app's name and its store link, built from the package name, as
     * plain text.
     */
    public static Intent createShareIntent(Activity activity) {
        final String appName = activity.getString(R.string.app_name);
        final Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_SUBJECT, appName);
        // The package name alone picks the store page, so the link always matches the installed
        // app.
        send.putExtra(Intent.EXTRA_TEXT, appName + ": https://play.google.com/store/apps/details?id=" + activity.getPackageName());
        return Intent.createChooser(send, activity.getString(R.string.share_using));
    }
}
