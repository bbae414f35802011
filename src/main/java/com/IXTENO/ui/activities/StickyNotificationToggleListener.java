/*
 * Logs the gesture and saves the sticky notification switch under sticky_notification. It then
 * shows or hides the activity's sticky warning to match the same value, on every change.
 */
package com.IXTENO.ui.activities;

import android.widget.CompoundButton;

import com.IXTENO.BbmLog;

final class StickyNotificationToggleListener implements CompoundButton.OnCheckedChangeListener
{
    final SettingsActivity activity;
    
    StickyNotificationToggleListener(final SettingsActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void onCheckedChanged(final CompoundButton compoundButton, final boolean b) {
        BbmLog.logGestureEvent("sticky notification onCheckedChanged", SettingsActivity.class);
        this.activity.savePreference("sticky_notification", b);
        this.activity.setStickyWarningVisible(b);
    }
}
