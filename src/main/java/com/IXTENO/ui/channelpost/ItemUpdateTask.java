/*
 * Reacts to a selection's derived MessageKey. A contact whose sync state is MAYBE is looked up
 * again. If the message's view type differs from the one the state records, the run asks the
 * adapter for a deferred notify. Otherwise it binds the renderer to the key. Runs that do not
 * return early end by sending a clear-splat request for the conversation.
 */
package com.IXTENO.ui.channelpost;

import com.IXTENO.Alaska;
import com.IXTENO.async.ObservableMonitor;
import com.IXTENO.group.RequestFactory;
import com.IXTENO.ui.messages.MessageKey;
import com.IXTENO.util.TriState;

final class ItemUpdateTask extends ObservableMonitor {
    final ConversationAdapter outer;
    final SelectionState state;

    ItemUpdateTask(ConversationAdapter conversationAdapter, SelectionState selectionState) {
        super((byte) 0);
        outer = conversationAdapter;
        state = selectionState;
    }

    @Override
    protected void evaluate() {
        MessageKey key = state.loadTask.getValue();

        if (key.extra.syncState == TriState.MAYBE) {
            key.extra = Alaska.getContactModel().getGroupContact(key.content.senderUri);
        }

        int messageType = ConversationAdapter.getMessageViewType(key.content);
        if (state.lastIndex != messageType) {
            // While refreshingFlag is set the run returns at once, which also skips the
            // clear-splat request at the end.
            if (outer.refreshingFlag) {
                return;
            }

            // pending stops one state from asking twice, and loadingFlag stops the adapter from
            // posting notifyRunnable again while it is set. pending resets as soon as the types
            // match.
            if (!state.pending) {
                state.pending = true;
                if (!outer.loadingFlag) {
                    outer.loadingFlag = true;
                    outer.handler.post(outer.notifyRunnable);
                }
            }
        } else {
            state.pending = false;

            if (state.channelItem != null) {
                state.channelItem.bind(key);
            }
        }

        Alaska.getContactModel().send(RequestFactory.clearSplatConversation(outer.conversationUri));
    }
}
