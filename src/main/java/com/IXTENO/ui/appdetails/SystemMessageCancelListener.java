/*
 * When the system message dialog is cancelled, this clears the notification manager's conversation
 * URI and the fragment's dialog and current message, so onResume will not show the message again.
 */
package com.IXTENO.ui.appdetails;

import android.content.DialogInterface;

import com.IXTENO.Alaska;

final class SystemMessageCancelListener implements DialogInterface.OnCancelListener {
    final ChatsFragment chatsFragment;
    SystemMessageCancelListener(ChatsFragment fragment) {
        this.chatsFragment = fragment;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        Alaska.getNotificationManager().setConversationUri((String) null);
        chatsFragment.messageDialog = null;
        chatsFragment.currentSystemMessage = null;
    }
}
