/*
 * Logs the gesture and then saves the vibrate switch under notification_vibrate_enabled on every
 * change. The log text is shared with PingVibrateToggleListener.
 */
package com.IXTENO.ui.activities;

import android.widget.CompoundButton;

import com.IXTENO.BbmLog;

final class VibrateToggleListener implements CompoundButton.OnCheckedChangeListener
{
    final SettingsActivity activity;
    
    VibrateToggleListener(final SettingsActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void onCheckedChanged(final CompoundButton compoundButton, final boolean b) {
        BbmLog.logGestureEvent("vibrate enabled onCheckedChanged", SettingsActivity.class);
        this.activity.savePreference("notification_vibrate_enabled", b);
    }
}
