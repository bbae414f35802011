/*
 * Handles the mobile-calls switch: it logs the change, saves it as a preference and passes the
 * same value to the activity's media call service.
 */
package com.IXTENO.ui.activities;

import android.widget.CompoundButton;

import com.IXTENO.BbmLog;

final class AllowMobileCallsListener implements CompoundButton.OnCheckedChangeListener {
    final SettingsActivity activity;

    AllowMobileCallsListener(final SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
        BbmLog.logGestureEvent("allow mobile calls onCheckedChanged", SettingsActivity.class);
        this.activity.savePreference("allow_mobile_calls", isChecked);
        // Without this call the media call service keeps its previous value even though the
        // preference changed.
        this.activity.mediaCallService.setSetting(0, isChecked);
    }
}
