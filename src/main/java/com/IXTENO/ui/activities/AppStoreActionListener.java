/*
 * Footer callbacks for the app store screen: a reset finishes the activity, and every other
 * callback keeps the PanelCallbacks behaviour.
 */
package com.IXTENO.ui.activities;

import com.IXTENO.ui.PanelCallbacks;

final class AppStoreActionListener extends PanelCallbacks {
    final AppStoreActivity activity;

    AppStoreActionListener(AppStoreActivity appStoreActivity) {
        this.activity = appStoreActivity;
    }

    @Override
    public final void onReset() {
        this.activity.finish();
    }
}
