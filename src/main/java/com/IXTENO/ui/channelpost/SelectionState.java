/*
 * Tracks the message a row shows and whether its id matches the adapter's lastContactName or
 * firstContactName. select compares the message at a position with the stored key and flags. Only
 * on a change does it store the new values, invalidate the load task and move this state in or out
 * of the adapter's itemStates.
 */
package com.IXTENO.ui.channelpost;

import com.IXTENO.group.ConversationMessage;
import com.IXTENO.async.DerivedValue;
import com.IXTENO.ui.messages.MessageKey;

public final class SelectionState {
    int lastIndex;
    final ConversationAdapter owner;
    int selectedPosition;
    String selectedKey;
    boolean matchesPrimary;
    boolean matchesSecondary;
    com.IXTENO.ui.messages.MessageRenderer channelItem;
    DerivedValue<MessageKey> loadTask;
    boolean pending;

    public SelectionState(ConversationAdapter conversationAdapter) {
        owner = conversationAdapter;
        pending = false;
    }

    public final void select(int position) {
        ConversationMessage conversationMessage = owner.getMessage(position);
        String contactName = conversationMessage.messageId;
        // Both match flags are computed against the newly selected key.
        boolean ownerStateMatch = owner.lastContactName.equalsIgnoreCase(contactName);
        boolean listnerStateMatch = owner.firstContactName.equalsIgnoreCase(contactName);
        // This is taken from the old flags, before they are overwritten, so the removal targets a
        // state registered under its previous key.
        boolean isListenerOrOwner = matchesPrimary || matchesSecondary;
        // selectedKey starts null, so equalsIgnoreCase returns false and the first select always
        // counts as a change. loadTask must therefore be set before that call.
        boolean haveSomeStateMatched = contactName.equalsIgnoreCase(selectedKey) &&
                matchesPrimary == ownerStateMatch && matchesSecondary == listnerStateMatch;

        if (!haveSomeStateMatched) {
            selectedPosition = position;
            selectedKey = contactName;
            matchesPrimary = ownerStateMatch;
            matchesSecondary = listnerStateMatch;
            loadTask.invalidate();
            if (isListenerOrOwner) {
                owner.itemStates.remove(this);
            }
            // A state is re-added only when one of its new flags is true. For example, old primary
            // true with both new flags false removes it without adding it back.
            if (matchesPrimary || matchesSecondary) {
                owner.itemStates.add(this);
            }
        }
    }
}
