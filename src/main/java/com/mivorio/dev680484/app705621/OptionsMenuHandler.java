package com.mivorio.dev680484.app705621;

import android.app.Activity;
import android.content.Context;
import android.preference.PreferenceManager;
import android.view.MenuItem;

/**
 * Options menu items that every screen shares, and the saved index in the app's preferences.
 */
public final class OptionsMenuHandler {
    static final String SAVED_INDEX = "saved_index";

    private OptionsMenuHandler() {
    }

    /**
     * Up finishes the screen; any other item is left to the caller.
     */
    public static boolean handleOptionsItem(Activity activity, MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            activity.finish();
            return true;
        }
        return false;
    }

    /**
     * @return the saved index, or -1 when none is saved
     */
    public static int getSavedIndex(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getInt(SAVED_INDEX, -1);
    }
}
