/*
 * Handles the left button of the keep-chat-history confirmation dialog. It unchecks the settings
 * switch and dismisses the dialog, and never writes to the session.
 */
package com.IXTENO.ui.activities;

import android.view.View;

import com.IXTENO.BbmLog;
import com.IXTENO.ui.dialogs.InfoDialog;

final class ChatHistoryCancelListener implements View.OnClickListener
{
    final InfoDialog dialog;
    final ChatHistoryToggleListener parent;
    
    ChatHistoryCancelListener(final ChatHistoryToggleListener parent, final InfoDialog dialog) {
        this.parent = parent;
        this.dialog = dialog;
    }
    
    @Override
    public final void onClick(final View view) {
        BbmLog.logGestureEvent("mKeepChatHistory Dialog LeftButton Clicked", SettingsActivity.class);
        // The session was never changed when the dialog opened, so unchecking puts the switch back
        // in step with the stored value.
        this.parent.activity.chatHistorySwitch.setChecked(false);
        this.dialog.dismiss();
    }
}
