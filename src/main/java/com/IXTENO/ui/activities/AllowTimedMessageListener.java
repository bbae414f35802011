/*
 * Saves the timed-message switch: each change is logged as a gesture, and the new state is stored
 * through the settings activity under the allow_timed_message key.
 */
package com.IXTENO.ui.activities;

import android.widget.CompoundButton;

import com.IXTENO.BbmLog;

final class AllowTimedMessageListener implements CompoundButton.OnCheckedChangeListener {
    final SettingsActivity activity;

    AllowTimedMessageListener(final SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
        BbmLog.logGestureEvent("allow timed message onCheckedChange", SettingsActivity.class);
        this.activity.savePreference("allow_timed_message", isChecked);
    }
}
