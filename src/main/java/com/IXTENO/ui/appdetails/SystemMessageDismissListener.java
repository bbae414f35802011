/*
 * Runs whenever the system message dialog is dismissed, including the dismiss in onPause. It
 * clears the notification manager's conversation URI and the fragment's dialog reference, and sets
 * currentSystemMessage to null.
 */
package com.IXTENO.ui.appdetails;

import android.content.DialogInterface;

import com.IXTENO.Alaska;

final class SystemMessageDismissListener implements DialogInterface.OnDismissListener {
    final ChatsFragment chatsFragment;
    SystemMessageDismissListener(ChatsFragment fragment) {
        this.chatsFragment = fragment;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        Alaska.getNotificationManager().setConversationUri((String) null);
        chatsFragment.messageDialog = null;
        // don't show it again
        chatsFragment.currentSystemMessage = null;
    }
}
