/*
 * Builds the MessageKey for the message a SelectionState has selected. It looks up that message by
 * the selected key in the adapter's conversation, then looks up the sender's contact. It then
 * checks whether the message groups with the entries just before and after it in the adapter's
 * message list.
 */
package com.IXTENO.ui.channelpost;

import com.IXTENO.Alaska;
import com.IXTENO.group.Contact;
import com.IXTENO.group.ConversationMessage;
import com.IXTENO.async.DerivedValue;
import com.IXTENO.ui.messages.MessageKey;

final class ItemLoadTask extends DerivedValue<MessageKey> {
    final ConversationAdapter outer;
    final SelectionState selectionState;

    ItemLoadTask(ConversationAdapter conversationAdapter, SelectionState selectionState) {
        outer = conversationAdapter;
        this.selectionState = selectionState;
    }

    @Override
    protected MessageKey compute() {
        String selectedKey = selectionState.selectedKey;
        ConversationMessage message = Alaska.getContactModel().getGroupMessage(selectedKey, outer.conversationUri);
        Contact contact = Alaska.getContactModel().getGroupContact(message.senderUri);

        int messageListSize = outer.messageList.getValue().size();
        boolean isSameMessageGroupWithPrevious = false;
        boolean isSameMessageGroup = false;

        // The previous-neighbour check needs a position above zero that is still inside the list.
        // For a list of size 3, positions 1 and 2 compare with the entry before them, while
        // positions 0 and 3 stay false.
        if (selectionState.selectedPosition > 0 &&
                !outer.messageList.getValue().isEmpty() &&
                messageListSize > selectionState.selectedPosition) {
            isSameMessageGroupWithPrevious = ConversationAdapter
                    .canGroupMessages(message, outer.messageList.getValue()
                            .get(selectionState.selectedPosition - 1));
        }

        // Only the upper bound is tested here. For size 3, positions 0 and 1 compare with the next
        // entry and position 2 does not.
        if (selectionState.selectedPosition < messageListSize - 1) {
            isSameMessageGroup = ConversationAdapter
                    .canGroupMessages(message, outer.messageList.getValue()
                            .get(selectionState.selectedPosition + 1));
        }

        return new MessageKey(message, isSameMessageGroupWithPrevious, isSameMessageGroup, contact);
    }
}
