/*
 * Handles changes to the chat history switch in settings. A change equal to the session's current
 * value is ignored. Otherwise applyChatHistoryChange runs on the activity. Turning history on
 * opens a confirmation InfoDialog, whose buttons ChatHistoryCancelListener and
 * ChatHistoryConfirmListener handle. Turning it off is written to the session at once.
 */
package com.IXTENO.ui.activities;

import android.widget.CompoundButton;

import com.IXTENO.R;
import com.IXTENO.ui.dialogs.InfoDialog;

final class ChatHistoryToggleListener implements CompoundButton.OnCheckedChangeListener
{
    final SettingsActivity activity;
    
    ChatHistoryToggleListener(final SettingsActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void onCheckedChanged(final CompoundButton compoundButton, final boolean b) {
        // When a setChecked call only mirrors the session's value, this comparison keeps the
        // change from being applied again or opening the dialog.
        if (b != this.activity.bbmSession.isKeepChatHistory()) {
            SettingsActivity.applyChatHistoryChange(this.activity);
            if (b) {
                // Ask for confirmation before turning chat history on
                final InfoDialog infoDialog = new InfoDialog(this.activity);
                infoDialog.setTitle(R.string.settings_activity_chat_history);
                infoDialog.setFirstLine(R.string.settings_activity_chat_history_warning);
                infoDialog.setRightTextRes(R.string.button_continue);
                // Both button listeners get this listener, so they can reach the activity's switch
                // and session, and the dialog, so they can dismiss it.
                infoDialog.setLeftClickListener(new ChatHistoryCancelListener(this, infoDialog));
                infoDialog.setRightClickListener(new ChatHistoryConfirmListener(this, infoDialog));
                infoDialog.show();
            }
            else {
                this.activity.bbmSession.setKeepChatHistory(b);
            }
        }
    }
}
