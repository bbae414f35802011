/*
 * On every change, saves the notifications switch under notifications_enabled and then enables or
 * disables the activity's notification controls to match it, after logging the gesture.
 */
package com.IXTENO.ui.activities;

import android.widget.CompoundButton;

import com.IXTENO.BbmLog;

final class NotificationsToggleListener implements CompoundButton.OnCheckedChangeListener
{
    final SettingsActivity activity;
    
    NotificationsToggleListener(final SettingsActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void onCheckedChanged(final CompoundButton compoundButton, final boolean b) {
        BbmLog.logGestureEvent("notifications enabled onCheckedChanged", SettingsActivity.class);
        this.activity.savePreference("notifications_enabled", b);
        // The same value that was just saved drives the controls, so the stored flag and the
        // enabled state always agree.
        this.activity.setNotificationControlsEnabled(b);
    }
}
