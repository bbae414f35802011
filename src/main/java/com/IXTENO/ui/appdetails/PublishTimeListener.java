/*
 * Calls the fragment's loadData whenever the "store_newest_publish_time" preference changes and
 * ignores every other key; StoreHomeFragment registers it in onCreateView and unregisters it in
 * onDestroy.
 */
package com.IXTENO.ui.appdetails;

import android.content.SharedPreferences;

final class PublishTimeListener implements SharedPreferences.OnSharedPreferenceChangeListener {
    final StoreHomeFragment home;

    PublishTimeListener(StoreHomeFragment home) {
        super();
        this.home = home;
    }

    @Override
    public final void onSharedPreferenceChanged(SharedPreferences preferences, String key) {
        if("store_newest_publish_time".equals(key)) {
            this.home.loadData();
        }
    }
}
