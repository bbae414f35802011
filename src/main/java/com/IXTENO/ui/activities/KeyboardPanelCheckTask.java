/*
 * Decides, on entering the group conversation, whether to open the keyboard panel. check returns
 * false only while the conversation's syncState is MAYBE. For YES it posts
 * ShowKeyboardPanelRunnable 200 ms later when the setting asks for it or latestMessage is empty;
 * for any other state it returns true with no action.
 */
package com.IXTENO.ui.activities;

import com.IXTENO.Alaska;
import com.IXTENO.async.Condition;
import com.IXTENO.group.Conversation;
import com.IXTENO.util.TriState;

final class KeyboardPanelCheckTask implements Condition {
    final GroupConversationActivity activity;

    KeyboardPanelCheckTask(final GroupConversationActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean check() {
        boolean result = true;
        final Conversation conversation = Alaska.getContactModel().getConversation(this.activity.conversationUri);
        if (conversation.syncState == TriState.YES) {
            if (Alaska.getSettings().isKeyboardAlwaysShowOnEnterConversation() || conversation.latestMessage.length() == 0) {
                activity.delayHandler.postDelayed(new ShowKeyboardPanelRunnable(this), 200L);
            }
        } else if (conversation.syncState == TriState.MAYBE) {
            result = false;
        }
        return result;
    }
}
