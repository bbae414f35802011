/*
 * Keeps an NfcInviteHandler's push message in step with the add_contact_on_tap preference, and
 * unregisters itself once the handler no longer holds an activity.
 */
package com.IXTENO.ui;

import android.app.Activity;
import android.content.SharedPreferences;

import com.IXTENO.Alaska;

final class ContactTapPrefListener implements SharedPreferences.OnSharedPreferenceChangeListener {
    final NfcInviteHandler owner;

    ContactTapPrefListener(NfcInviteHandler handler) {
        this.owner = handler;
    }

    @Override
    public final void onSharedPreferenceChanged(SharedPreferences pref, String key) {
        Activity activity = this.owner.activityRef.get();
        // A null activity means there is nothing left to update, so the listener removes itself
        // instead of waiting for further changes.
        if (activity == null) {
            Alaska.getPreferences().unregisterOnSharedPreferenceChangeListener(this);
        } else if (key.equals("add_contact_on_tap")) {
            this.owner.updateNdefPushMessage(activity);
        }

    }
}
