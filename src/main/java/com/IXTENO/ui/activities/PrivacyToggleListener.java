/*
 * Applies the switch to the session through setTimezone, passing the activity along, only when the
 * new state differs from isLocationShared. applyPrivacyChange runs first. No gesture is logged
 * here.
 */
package com.IXTENO.ui.activities;

import android.widget.CompoundButton;

final class PrivacyToggleListener implements CompoundButton.OnCheckedChangeListener
{
    final SettingsActivity activity;
    
    PrivacyToggleListener(final SettingsActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void onCheckedChanged(final CompoundButton compoundButton, final boolean b) {
        if (b != this.activity.bbmSession.isLocationShared()) {
            SettingsActivity.applyPrivacyChange(this.activity);
            this.activity.bbmSession.setTimezone(b, this.activity);
        }
    }
}
