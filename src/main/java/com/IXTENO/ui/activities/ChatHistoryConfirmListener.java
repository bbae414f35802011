/*
 * Handles the right (continue) button of the keep-chat-history confirmation dialog. It turns
 * keep-chat-history on in the session and then dismisses the dialog.
 */
package com.IXTENO.ui.activities;

import android.view.View;

import com.IXTENO.BbmLog;
import com.IXTENO.ui.dialogs.InfoDialog;

final class ChatHistoryConfirmListener implements View.OnClickListener
{
    final InfoDialog dialog;
    final ChatHistoryToggleListener parent;
    
    ChatHistoryConfirmListener(final ChatHistoryToggleListener parent, final InfoDialog dialog) {
        this.parent = parent;
        this.dialog = dialog;
    }
    
    @Override
    public final void onClick(final View view) {
        BbmLog.logGestureEvent("mKeepChatHistory Dialog RightButton Clicked", SettingsActivity.class);
        // The user already checked the switch to open this dialog, so only the session needs the
        // new value.
        this.parent.activity.bbmSession.setKeepChatHistory(true);
        this.dialog.dismiss();
    }
}
