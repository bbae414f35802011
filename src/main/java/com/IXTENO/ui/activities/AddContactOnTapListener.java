/*
 * Persists the add-contact-on-tap switch: each check change is logged as a gesture, and its new
 * state is saved through the owning settings activity under the add_contact_on_tap key.
 */
package com.IXTENO.ui.activities;

import android.widget.CompoundButton;

import com.IXTENO.BbmLog;

final class AddContactOnTapListener implements CompoundButton.OnCheckedChangeListener {
    final SettingsActivity activity;

    AddContactOnTapListener(final SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
        BbmLog.logGestureEvent("AddContactOnTap onCheckedChanged", SettingsActivity.class);
        this.activity.savePreference("add_contact_on_tap", isChecked);
    }
}
