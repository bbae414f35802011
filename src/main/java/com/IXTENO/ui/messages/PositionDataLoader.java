/*
 * Builds the MessageItem for one row from its ItemWindowState. It reads the message at the state's
 * position and checks whether that message can merge with the one just before it and the one just
 * after it.
 */
package com.IXTENO.ui.messages;

import com.IXTENO.model.MessageInfo;
import com.IXTENO.async.DerivedValue;

final class PositionDataLoader extends DerivedValue {

    final ConversationAdapter adapter;
    final ItemWindowState state;

    PositionDataLoader(final ConversationAdapter adapter, final ItemWindowState state) {
        this.adapter = adapter;
        this.state = state;
    }

    @Override protected final Object compute() {
        final MessageInfo message = this.adapter.store.getMessage(this.adapter.conversationKey, this.state.position);
        boolean sameHeader = false;
        // A neighbour is read only when the row is not at that edge. For example, at the start the
        // previous message is never fetched and sameSender stays false.
        final boolean sameSender = !this.state.atStart && ConversationAdapter.canMerge(message, this.adapter.store.getMessage(this.adapter.conversationKey, this.state.position - 1));

        if (!this.state.atEnd) {
            sameHeader = ConversationAdapter.canMerge(message, this.adapter.store.getMessage(this.adapter.conversationKey, this.state.position + 1));
        }

        return new MessageItem(message, sameSender, sameHeader);
    }

}
