/*
 * Scrolls the group conversation's message list to its last item once both the list and the
 * adapter exist and the adapter has items.
 */
package com.IXTENO.ui.activities;

import android.widget.ListView;

final class GroupScrollToBottomRunnable implements Runnable {
    final GroupConversationActivity activity;

    GroupScrollToBottomRunnable(GroupConversationActivity groupConversationActivity) {
        this.activity = groupConversationActivity;
    }

    @Override
    public final void run() {
        if (this.activity.messageList != null && this.activity.messageAdapter != null && this.activity.messageAdapter.getCount() > 0) {
            // The list stays at the bottom as items arrive.
            this.activity.messageList.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
            // The last position is the count minus one: with 5 messages it selects position 4.
            this.activity.messageList.setSelection(this.activity.messageAdapter.getCount() - 1);
        }
    }
}
