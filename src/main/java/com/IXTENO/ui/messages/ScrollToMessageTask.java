/*
 * Scrolls the conversation list to the row of the holder's current message, reaching the holder
 * through the listener's holder field. Does nothing unless the context is a ConversationActivity
 * whose list and adapter are both set.
 */
package com.IXTENO.ui.messages;

import com.IXTENO.ui.activities.ConversationActivity;

final class ScrollToMessageTask implements Runnable {
    final LayoutChangeListener holder;

    ScrollToMessageTask(LayoutChangeListener listener) {
        holder = listener;
    }

    @Override
    public final void run() {
        if (holder.holder.context instanceof ConversationActivity) {
            ConversationActivity activity = (ConversationActivity) holder.holder.context;
            long messageId = holder.holder.messageId;
            if (activity.messageList != null) {
                if (activity.conversationAdapter != null) {
                    ConversationAdapter adapter = activity.conversationAdapter;
                    int position = -1;
                    // Linear scan of the adapter that compares each item id with messageId; the
                    // first match wins.
                    for (int i = 0; i < adapter.getCount(); i++) {
                        if (adapter.getItemId(i) == messageId) {
                            position = i;
                            break;
                        }
                    }
                    // Header views are added to a found position. A missing message stays
                    // negative and does not scroll.
                    if (position >= 0) {
                        // For example, a message at adapter index 5 with one header view scrolls
                        // to list position 6.
                        position += activity.messageList.getHeaderViewsCount();
                        activity.messageList.smoothScrollToPosition(position);
                    }
                }
            }
        }
    }
}
