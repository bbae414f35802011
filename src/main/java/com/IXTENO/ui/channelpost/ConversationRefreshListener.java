/*
 * Observer of the conversation list: it refreshes the first and last ids, reselects each tracked
 * item state at its stored position when the list is non-empty, and then notifies the adapter.
 */
package com.IXTENO.ui.channelpost;

import java.util.ArrayList;
import java.util.List;

final class ConversationRefreshListener implements com.IXTENO.async.Observer {
    final ConversationAdapter adapter;

    ConversationRefreshListener(ConversationAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onChange() {
        adapter.updateFirstLastNames();
        if (!adapter.messageList.getValue().isEmpty()) {
            List<SelectionState> itemArray = new ArrayList<>();
            // Works on a copy of the keys so the loop does not walk the live map.
            itemArray.addAll(adapter.itemStates.map.keySet());
            for (SelectionState item : itemArray) {
                item.select(item.selectedPosition);
            }
        }
        adapter.notifyDataSetChanged();
    }
}
