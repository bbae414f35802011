/*
 * Builds a plain-text transcript of a group conversation and hands it to a subclass through
 * onChatTextReady. launchInAppUpgrade reads the conversation, its observed message list, each
 * sender's contact and the group settings from the contact model. It returns false without
 * delivering anything while data is still pending, while a contact is still syncing, or when the
 * group permission isn't YES. It returns true only after the text was passed on, and subclasses
 * decide what to do with that text.
 */
package com.IXTENO.ui.activities;

import com.IXTENO.Alaska;
import com.IXTENO.R;
import com.IXTENO.async.AutoMonitor;
import com.IXTENO.async.LoadableList;
import com.IXTENO.group.Conversation;
import com.IXTENO.group.Contact;
import com.IXTENO.group.ConversationMessage;
import com.IXTENO.group.GroupSettings;
import com.IXTENO.util.ConversationNameFormatter;
import com.IXTENO.util.TriState;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

abstract class ChatCopyAction extends AutoMonitor {
    final GroupConversationActivity activity;

    private ChatCopyAction(GroupConversationActivity groupConversationActivity) {
        this.activity = groupConversationActivity;
    }

    ChatCopyAction(GroupConversationActivity groupConversationActivity, byte b) {
        this(groupConversationActivity);
    }

    @Override
    protected final boolean launchInAppUpgrade() {
        Conversation conversation = Alaska.getContactModel().getConversation(this.activity.conversationUri);
        List<ConversationMessage> messages = new ArrayList<>();
        Map contactsByUri = new HashMap();
        LoadableList observeGroupMessages = Alaska.getContactModel().observeGroupMessages(this.activity.conversationUri);
        boolean pending = observeGroupMessages.isLoaded();
        for (ConversationMessage conversationMessage : (List<ConversationMessage>) observeGroupMessages.getValue()) {
            // A message still in the MAYBE sync state marks the whole list as pending, so no later
            // message is formatted and no text is delivered.
            if (conversationMessage.syncState == TriState.MAYBE) {
                pending = true;
            }
            if (!pending) {
                conversationMessage.message = ConversationNameFormatter.formatMessage(this.activity, conversationMessage, conversationMessage.message);
            }
            messages.add(conversationMessage);
        }
        // Each sender is looked up once per message, and the map keys contacts by URI, so repeated
        // senders collapse to one entry. A single unsynced contact aborts with false.
        if (!pending) {
            for (int i = 0; i < messages.size(); i++) {
                Contact groupContact = Alaska.getContactModel().getGroupContact(messages.get(i).senderUri);
                if (groupContact.syncState == TriState.MAYBE) {
                    return false;
                }
                contactsByUri.put(groupContact.uri, groupContact);
            }
            GroupSettings group = Alaska.getContactModel().getGroup(conversation.groupUri);
            if (group.permission == TriState.YES) {
                // The header is filled from a resource format with the group name and followed by
                // a blank line. For three messages the output is the header, a blank line, then
                // three sender lines joined by two newlines.
                StringBuilder stringBuilder = new StringBuilder(String.format(this.activity.getResources().getString(R.string.group_conversation_email_chat_message_header), new Object[]{group.name}));
                stringBuilder.append("\n\n");
                boolean first = true;
                for (int i2 = 0; i2 < messages.size(); i2++) {
                    if (first) {
                        first = false;
                    } else {
                        stringBuilder.append("\n");
                    }
                    Contact contact = (Contact) contactsByUri.get(messages.get(i2).senderUri);
                    // Contacts come from the map built above, so every sender here was already
                    // resolved in the previous loop.
                    stringBuilder.append(String.format(this.activity.getString(R.string.copy_chat_sender_message), new Object[]{contact.displayName, messages.get(i2).message}));
                }
                onChatTextReady(stringBuilder);
                return true;
            }
        }
        return false;
    }

    protected abstract void onChatTextReady(StringBuilder stringBuilder);
}
