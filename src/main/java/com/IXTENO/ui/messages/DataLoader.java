/*
 * Derives whether the adapter's conversation is a conference on each recompute, reading the flag
 * from the store by conversation id and boxing it.
 */
package com.IXTENO.ui.messages;

import com.IXTENO.async.DerivedValue;

final class DataLoader extends DerivedValue {

    final ConversationAdapter adapter;

    DataLoader(final ConversationAdapter adapter) {
        this.adapter = adapter;
    }

    @Override protected final Object compute() {
        return Boolean.valueOf(this.adapter.store.getConversation(this.adapter.conversationId).isConference);
    }

}
