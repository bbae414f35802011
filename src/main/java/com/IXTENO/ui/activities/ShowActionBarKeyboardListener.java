package com.IXTENO.ui.activities;

import android.widget.CompoundButton;

import com.IXTENO.BbmLog;

/**
 * Persists the show-action-bar-with-keyboard switch. The key carries a version suffix, so every
 * reader must use this exact string.
 */
final class ShowActionBarKeyboardListener implements CompoundButton.OnCheckedChangeListener {
    final SettingsActivity activity;

    ShowActionBarKeyboardListener(final SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
        BbmLog.logGestureEvent("show action bar with keyboard onCheckedChanged", SettingsActivity.class);
        this.activity.savePreference("show_action_bar_with_keyboard_v2.0", isChecked);
    }
}
