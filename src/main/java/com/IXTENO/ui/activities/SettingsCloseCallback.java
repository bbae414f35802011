/*
 * Closes the settings screen: when the panel callback reports a reset, the owning activity is
 * finished.
 */
package com.IXTENO.ui.activities;

import com.IXTENO.ui.PanelCallbacks;

final class SettingsCloseCallback extends PanelCallbacks {
    final SettingsActivity activity;

    SettingsCloseCallback(final SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onReset() {
        this.activity.finish();
    }
}
