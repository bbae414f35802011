/*
 * Logs the gesture and saves the ping vibrate switch under notification_ping_vibrate_enabled on
 * every change. The log text is the same one VibrateToggleListener uses, so the log cannot tell
 * the two apart.
 */
package com.IXTENO.ui.activities;

import android.widget.CompoundButton;

import com.IXTENO.BbmLog;

final class PingVibrateToggleListener implements CompoundButton.OnCheckedChangeListener
{
    final SettingsActivity activity;
    
    PingVibrateToggleListener(final SettingsActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void onCheckedChanged(final CompoundButton compoundButton, final boolean b) {
        BbmLog.logGestureEvent("vibrate enabled onCheckedChanged", SettingsActivity.class);
        this.activity.savePreference("notification_ping_vibrate_enabled", b);
    }
}
