/*
 * A stateless static helper that an activity's options-menu handling can call for the action bar's
 * home item.
 */
package com.mivorio.dev869511.app1004528;

import android.app.Activity;
import android.view.MenuItem;

public final class IdProvider {
    /**
     * Home finishes the activity. Returns false for any other item, which is left unhandled.
     */
    public static boolean handleOptionsItemSelected(Activity activity, MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            activity.finish();
            return true;
        }
        return false;
    }
}
