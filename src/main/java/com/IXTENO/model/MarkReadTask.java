/*
 * Marks a conversation's newest incoming message as read and records read-delay statistics.
 * launchInAppUpgrade loads the conversation named by key and its last message. Only when both are
 * loaded, the latest message is incoming and unread, and it differs from the owner's lastKey does
 * the method continue. It then walks back over up to 20 recent incoming messages, stopping at the
 * first one already read, and updates the usage tracker for each. Finally it passes a
 * MessageStatusCommand to the store's evict and remembers the message key on the shared
 * MarkReadState.
 */
package com.IXTENO.model;

import android.text.TextUtils;

import com.IXTENO.Alaska;
import com.IXTENO.analytics.ConversationType;
import com.IXTENO.analytics.PlatformStatusTask;
import com.IXTENO.analytics.UsageTracker;
import com.IXTENO.async.AutoMonitor;
import com.IXTENO.conversation.MessageTextFormatter;
import com.IXTENO.util.TriState;

import java.util.Date;

final class MarkReadTask extends AutoMonitor {
    /**
     * The conversation key read by launchInAppUpgrade. Its last path segment is the conversation
     * id used for message lookups.
     */
    String key;
    final MarkReadState owner;

    private MarkReadTask(MarkReadState owner) {
        super();
        this.owner = owner;
    }

    MarkReadTask(MarkReadState owner, byte b) {
        this(owner);
    }

    @Override
    protected final boolean launchInAppUpgrade() {
        Conversation conversation = this.owner.store.getConversation(this.key);
        // Until the conversation is loaded (state YES), nothing is marked and false is returned.
        if (conversation.state == TriState.YES) {
            String conversationId = MessageTextFormatter.lastPathSegment(this.key);
            MessageInfo latest = this.owner.store.getMessage(conversationId, conversation.lastMessage);
            // readKey, such as abc#42 for conversation abc and last message 42, identifies the
            // newest message. Comparing it with owner.lastKey keeps one message from being marked
            // and counted twice.
            String readKey = conversationId + "#" + conversation.lastMessage;
            // Once the latest message is loaded, the method returns true even when no marking is
            // needed.
            if (latest.state == TriState.YES) {
                if (latest.incoming && latest.deliveryStatus != DeliveryStatus.Read && !TextUtils.equals(readKey, this.owner.lastKey)) {
                    // Walk back over the most recent unread incoming messages, at most 20 of them
                    for (long messageId = conversation.lastMessage; messageId >= 1 && messageId > conversation.lastMessage - 20; messageId--) {
                        // With lastMessage 100 the loop visits ids 100 down to 81. With
                        // lastMessage 5 it visits 5 down to 1 and never id 0.
                        MessageInfo message = this.owner.store.getMessage(conversationId, messageId);
                        // Missing, unloaded or outgoing messages are skipped without ending the
                        // walk.
                        if (message != null && message.state == TriState.YES && message.incoming) {
                            // Stopping here counts only the unread run after the last incoming
                            // message that was already read.
                            if (message.deliveryStatus == DeliveryStatus.Read) {
                                break;
                            }
                            ConversationType conversationType;
                            if (conversation.isConference) {
                                conversationType = ConversationType.MultiChat;
                            } else {
                                conversationType = ConversationType.SingleChat;
                            }
                            UsageTracker eventTracker = Alaska.getEventTracker();
                            if (message != null && message.state == TriState.YES) {
                                // The timestamp is in seconds, so it is scaled to milliseconds for
                                // Date.
                                Date sent = new Date(message.timestamp * 1000L);
                                Date now = new Date(System.currentTimeMillis());
                                // The delay is in whole seconds and at least 1. A message sent
                                // 90.5 s ago gives 90, and one sent 0.3 s ago gives 1.
                                long max = Math.max((now.getTime() - sent.getTime()) / 1000, 1);
                                // A message stamped in the future leaves the counters unchanged.
                                // Otherwise the count and total grow and the average is recomputed
                                // from them.
                                if (now.after(sent)) {
                                    eventTracker.readMessageCount++;
                                    eventTracker.totalReadDelay += max;
                                    eventTracker.averageReadDelay = eventTracker.totalReadDelay / eventTracker.readMessageCount;
                                }
                                // Incoming stickers also start a PlatformStatusTask for that
                                // message.
                                if (message.messageType == MessageType.Sticker && message.incoming) {
                                    new PlatformStatusTask(eventTracker, message).start();
                                }
                            }
                        }
                    }
                    ((DataStore) this.owner.store).evict(new MessageStatusCommand(this.key, conversation.lastMessage, MessageStatus.Read));
                    // Recording readKey makes later runs skip this message until a newer one
                    // becomes the last message.
                    this.owner.lastKey = readKey;
                    return true;
                }
                return true;
            }
        }
        // Reached when the conversation is loaded but its latest message is not.
        return false;
    }
}
