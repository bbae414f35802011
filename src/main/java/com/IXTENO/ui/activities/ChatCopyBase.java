/*
 * Collects every message of the activity's current conversation into a text transcript and hands
 * it to a subclass through performAction. launchInAppUpgrade fetches the messages by id and then
 * checks their senders. It returns false while any message or sender is still in the MAYBE state.
 * Once all are settled it formats one line per message and returns whatever performAction returns.
 * Subclasses call the byte constructor, whose argument is not used.
 */
package com.IXTENO.ui.activities;

import com.IXTENO.R;
import com.IXTENO.async.AutoMonitor;
import com.IXTENO.conversation.MessageTextFormatter;
import com.IXTENO.model.ContactProfile;
import com.IXTENO.model.Conversation;
import com.IXTENO.model.MessageInfo;
import com.IXTENO.util.TriState;

import java.util.ArrayList;

/** Builds the chat transcript for chat copy actions */
abstract class ChatCopyBase extends AutoMonitor {
    final ConversationActivity activity;

    private ChatCopyBase(final ConversationActivity conversationActivity) {
        this.activity = conversationActivity;
    }

    ChatCopyBase(final ConversationActivity conversationActivity,
            final byte ignored) {
        this(conversationActivity);
    }

    @Override
    protected final boolean launchInAppUpgrade() {
        // Retrieve conversation
        final Conversation conversation = this.activity.alaskaService
                .getConversation(this.activity.conversationUri);
        // Messages are looked up under the last path segment of the conversation URI.
        final String contactUri = MessageTextFormatter
                .lastPathSegment(this.activity.conversationUri);

        // Retrieve all messages for given conversation
        final ArrayList<MessageInfo> messages = new ArrayList<MessageInfo>();
        boolean isRestricted = false;
        // Ids run up to lastMessage: with numMessages 3 and lastMessage 10, the loop reads 8, 9
        // and 10, oldest first.
        for (long i = 0; i < conversation.numMessages; i++) {
            final MessageInfo m = this.activity.alaskaService
                    .getMessage(contactUri,
                            conversation.lastMessage + i
                                    - conversation.numMessages + 1);
            messages.add(m);
            if (m.state == TriState.MAYBE) {
                isRestricted = true;
            }
        }
        // Every message is fetched before this check, and senders are only examined once all
        // messages have resolved.
        if (isRestricted) {
            return false;
        }
        for (final MessageInfo message : messages) {
            final ContactProfile cr = this.activity.alaskaService
                    .getUser(message.senderUri);
            if (cr.state == TriState.MAYBE) {
                isRestricted = true;
            }
        }
        if (isRestricted) {
            return false;
        }
        // Create StringBuilder to compose chat transcript
        final StringBuilder chatTranscript = new StringBuilder();
        // first puts a newline between lines, but none before the first line or after the last.
        boolean first = true;
        // Iterate through each message retrieved for current conversation
        for (final MessageInfo message : messages) {
            // Append each message to text string to be copied
            if (first) {
                first = false;
            } else {
                chatTranscript.append("\n");
            }
            final ContactProfile sender = this.activity.alaskaService
                    .getUser(message.senderUri);
            final CharSequence notificationText = MessageTextFormatter
                    .statusText(this.activity.getApplicationContext(),
                            this.activity.alaskaService, message);
            final String buildString = notificationText.toString();
            // Each line holds the sender's display name and the message's status text, placed by
            // the copy_chat_sender_message format.
            chatTranscript.append(String.format(
                    this.activity.getString(R.string.copy_chat_sender_message),
                    sender.displayName, buildString));

        }

        return this.performAction(chatTranscript);
    }

    /**
     * Act upon the final chat message list
     * 
     * @param chatTranscript
     * @return whether the action was performed
     */
    protected abstract boolean performAction(StringBuilder chatTranscript);
}
