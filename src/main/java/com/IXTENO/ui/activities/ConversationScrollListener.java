package com.IXTENO.ui.activities;

import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;

import com.IXTENO.Alaska;
import com.IXTENO.group.GroupStore;
import com.IXTENO.group.GroupStoreBase;

final class ConversationScrollListener implements OnScrollListener {
    final GroupConversationActivity activity;

    ConversationScrollListener(final GroupConversationActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onScroll(final AbsListView absListView, final int firstVisibleItem,
            final int visibleItemCount, final int totalItemCount) {
    }

    @Override
    public final void onScrollStateChanged(final AbsListView absListView, final int scrollState) {
        // States 1 (touch scroll) and 2 (fling) mean the list is moving. An idle state sends
        // nothing.
        if (activity.isScrolledToBottom() && (scrollState == 2 ||
                scrollState == 1)) {

            ((GroupStoreBase) Alaska.getContactModel()).remove2(GroupStore.clearSplatConversation(activity.conversationUri));
        }
        if (activity.messageList != null && activity.messageList.getAdapter() != null) {
            // When the last row is fully on screen, mode 2 (always scroll) keeps new messages in
            // view. Otherwise mode 1 (normal) is used.
            if (activity.messageList.getAdapter().getCount() > 0 && activity.messageList.getLastVisiblePosition() == activity
                    .messageList.getAdapter().getCount() - 1 && activity.messageList.getChildCount() > 0 && activity.messageList
                    .getChildAt(activity.messageList.getChildCount() - 1).getBottom() <= activity.messageList.getHeight()) {

                // The mode is set only when it differs, which avoids redundant updates.
                if (activity.messageList.getTranscriptMode() != 2) {
                    activity.messageList.setTranscriptMode(2);
                }
            } else if (activity.messageList.getTranscriptMode() != 1) {
                activity.messageList.setTranscriptMode(1);
            }
        }
    }
}
