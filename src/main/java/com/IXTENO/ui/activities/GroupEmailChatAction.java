/*
 * Emails a group chat transcript. Once ChatCopyAction has built the text, onChatTextReady opens a
 * chooser with a send intent whose subject combines the group name and the formatted conversation
 * name.
 */
package com.IXTENO.ui.activities;

import android.content.Intent;

import com.IXTENO.Alaska;
import com.IXTENO.R;
import com.IXTENO.group.Conversation;
import com.IXTENO.group.GroupSettings;
import com.IXTENO.util.ConversationNameFormatter;

final class GroupEmailChatAction extends ChatCopyAction {
    final GroupConversationActivity owner;

    private GroupEmailChatAction(GroupConversationActivity groupConversationActivity) {
        super(groupConversationActivity, (byte) 0);
        this.owner = groupConversationActivity;
    }

    GroupEmailChatAction(GroupConversationActivity groupConversationActivity, byte b) {
        this(groupConversationActivity);
    }

    @Override
    protected final void onChatTextReady(StringBuilder stringBuilder) {
        // The conversation and group are read again from the contact model; the base class
        // delivers text only after both were available.
        Conversation conversation = Alaska.getContactModel().getConversation(this.owner.conversationUri);
        GroupSettings group = Alaska.getContactModel().getGroup(conversation.groupUri);
        Intent intent = new Intent(Intent.ACTION_SEND);
        // The message/rfc822 type asks for apps that handle email rather than any text sharer.
        intent.setType("message/rfc822");
        intent.putExtra(Intent.EXTRA_SUBJECT, String.format(this.owner.getResources().getString(R.string.group_conversation_email_chat_subject), new Object[]{group.name, ConversationNameFormatter.formatName(this.owner, conversation)}));
        intent.putExtra(Intent.EXTRA_TEXT, stringBuilder.toString());
        this.owner.startActivity(Intent.createChooser(intent, this.owner.getResources().getString(R.string.group_conversation_slide_menu_email_chat)));
    }
}
