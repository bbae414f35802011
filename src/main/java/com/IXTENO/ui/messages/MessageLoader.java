/*
 * Derives the channel record for the adapter's conversation when that conversation is a channel,
 * looked up by its channel URI. Any other conversation yields the adapter's shared emptyState
 * value.
 */
package com.IXTENO.ui.messages;

import com.IXTENO.model.Conversation;
import com.IXTENO.async.DerivedValue;

final class MessageLoader extends DerivedValue {

    final ConversationAdapter adapter;

    MessageLoader(final ConversationAdapter conversationAdapter) {
        this.adapter = conversationAdapter;
    }

    @Override protected final Object compute() {
        boolean isChannel = false;

        final Conversation conversation = this.adapter.store.getConversation(this.adapter.conversationId);

        if (conversation.isChannel) {
            isChannel = true;
        }

        if (isChannel) {
            return this.adapter.store.getChannel(conversation.channelUri);
        }

        return ConversationAdapter.emptyState;
    }

}
