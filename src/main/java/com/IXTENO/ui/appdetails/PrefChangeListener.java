/*
 * Reloads the fragment's apps whenever the "apps_newest_publish_time" preference changes, and
 * ignores all other keys. loadApps itself skips the call while a fetch is still in progress.
 */
package com.IXTENO.ui.appdetails;

import android.content.SharedPreferences;

final class PrefChangeListener implements SharedPreferences.OnSharedPreferenceChangeListener {
    final AppStoreFragment outer;

    PrefChangeListener(AppStoreFragment fragment) {
        super();
        outer = fragment;
    }

    @Override
    public final void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        if ("apps_newest_publish_time".equals(key)) {
            outer.loadApps();
        }
    }
}
