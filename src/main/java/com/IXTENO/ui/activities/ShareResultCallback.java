package com.IXTENO.ui.activities;

import com.IXTENO.invite.InviteManager;
import com.IXTENO.util.conversation.BlockContactCallback;

/**
 * When the block completes, sends a contact invitation with the captured name, text and time, then
 * ends the chat, removing it from the list (endChat with false).
 */
final class ShareResultCallback implements BlockContactCallback {
    final ShareClickListener listener;
    final String contactName;

    ShareResultCallback(ShareClickListener listener, String contactName) {
        this.listener = listener;
        this.contactName = contactName;
    }

    @Override
    public final void onBlock(String text, long time) {
        InviteManager.sendContactInvitation(this.contactName, text, time);
        ConversationActivity.endChat(this.listener.activity, false);
    }
}
