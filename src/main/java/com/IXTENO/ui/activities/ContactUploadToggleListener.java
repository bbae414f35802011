/*
 * Logs the gesture and then saves the contact upload switch under the preference key
 * icerberg_upload_allowed. This runs on every change, with no comparison against a stored value
 * first.
 */
package com.IXTENO.ui.activities;

import android.widget.CompoundButton;

import com.IXTENO.BbmLog;

final class ContactUploadToggleListener implements CompoundButton.OnCheckedChangeListener
{
    final SettingsActivity activity;
    
    ContactUploadToggleListener(final SettingsActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void onCheckedChanged(final CompoundButton compoundButton, final boolean b) {
        BbmLog.logGestureEvent("allow contact upload onCheckedChanged", SettingsActivity.class);
        this.activity.savePreference("icerberg_upload_allowed", b);
    }
}
