/*
 * Saves the switch that decides whether the keyboard shows on entering a conversation, logging
 * each change and storing the new state under keyboard_always_show_on_enter_conversation.
 */
package com.IXTENO.ui.activities;

import android.widget.CompoundButton;

import com.IXTENO.BbmLog;

final class KeyboardAlwaysShowListener implements CompoundButton.OnCheckedChangeListener {
    final SettingsActivity activity;

    KeyboardAlwaysShowListener(final SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
        BbmLog.logGestureEvent("hide Keyboard On Enter Conversation onCheckedChanged", SettingsActivity.class);
        this.activity.savePreference("keyboard_always_show_on_enter_conversation", isChecked);
    }
}
