/*
 * Shared preference listener that restarts the slide menu items monitor when either of two store
 * time keys changes; all other keys are ignored.
 */
package com.IXTENO.ui.activities;

import android.content.SharedPreferences;

final class PreferenceChangeListener
    implements android.content.SharedPreferences.OnSharedPreferenceChangeListener
{
    final MainActivity mainActivity;

    PreferenceChangeListener(MainActivity mainActivity)
    {
        super();
        this.mainActivity = mainActivity;
    }

    @Override
    public final void onSharedPreferenceChanged(SharedPreferences sharedpreferences, String s)
    {
        // Constant-first equals stays false on a null key instead of throwing.
        if("store_last_viewed_time".equals(s) || "store_newest_publish_time".equals(s))
            mainActivity.slideMenuItems.start();
    }
}
