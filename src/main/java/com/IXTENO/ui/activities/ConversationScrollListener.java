/*
 * Reacts to scroll-state changes of a group conversation's message list. When the list is already
 * at the bottom and the user starts dragging or flinging, it sends the store a clear-splat request
 * for the conversation. After every state change it also picks the list's transcript mode from
 * whether the last row is fully visible.
 */
package com.IXTENO.ui.activities;

import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.ListView;

import com.IXTENO.Alaska;
import com.IXTENO.group.GroupStore;
import com.IXTENO.group.GroupStoreBase;

final class ConversationScrollListener implements OnScrollListener {
    final GroupConversationActivity activity;

    ConversationScrollListener(final GroupConversationActivity activity) {
        this.activity = activity;
    }

    /**
     * Left empty: all work happens on state changes, not on each scroll frame.
     */
    @Override
    public final void onScroll(final AbsListView absListView, final int firstVisibleItem,
            final int visibleItemCount, final int totalItemCount) {
    }

    @Override
    public final void onScrollStateChanged(final AbsListView absListView, final int scrollState) {
        // Touch scroll and fling mean the list is moving. An idle state sends
        // nothing.
        if (activity.isScrolledToBottom() && (scrollState == OnScrollListener.SCROLL_STATE_FLING ||
                scrollState == OnScrollListener.SCROLL_STATE_TOUCH_SCROLL)) {

            ((GroupStoreBase) Alaska.getContactModel()).send(GroupStore.clearSplatConversation(activity.conversationUri));
        }
        // Inside, each check guards the next: a count above 0 makes count - 1 a valid position,
        // and a child count above 0 makes getChildAt(childCount - 1) return a view. Example: with
        // 20 rows, last visible position 19 and the last child's bottom at 980 px in a 1000 px
        // list, always-scroll is chosen; a bottom at 1020 px means the row is cut off, so normal
        // mode is set.
        if (activity.messageList != null && activity.messageList.getAdapter() != null) {
            // When the last row is fully on screen, always-scroll mode keeps new messages in
            // view. Otherwise normal mode is used.
            if (activity.messageList.getAdapter().getCount() > 0 && activity.messageList.getLastVisiblePosition() == activity
                    .messageList.getAdapter().getCount() - 1 && activity.messageList.getChildCount() > 0 && activity.messageList
                    .getChildAt(activity.messageList.getChildCount() - 1).getBottom() <= activity.messageList.getHeight()) {

                // The mode is only set when it differs from the current one.
                if (activity.messageList.getTranscriptMode() != ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL) {
                    activity.messageList.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
                }
            } else if (activity.messageList.getTranscriptMode() != ListView.TRANSCRIPT_MODE_NORMAL) {
                activity.messageList.setTranscriptMode(ListView.TRANSCRIPT_MODE_NORMAL);
            }
        }
    }
}
