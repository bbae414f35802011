package com.IXTENO.ui.activities;

import android.widget.AbsListView;
import android.widget.ListView;

import com.IXTENO.BbmLog;

final class MessageListScrollListener implements AbsListView.OnScrollListener {
    final ConversationActivity activity;

    MessageListScrollListener(ConversationActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    @Override
    public final void onScrollStateChanged(AbsListView view, int scrollState) {
        // Touch scroll and fling count as scrolling. Scrolling while the list is at the
        // bottom marks the conversation read.
        if ((this.activity.isListAtBottom()) && ((scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING) || (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL))) {
            this.activity.alaskaService.markConversationRead(this.activity.conversationUri);
        }
        int childCount = this.activity.messageList.getChildCount();
        if (childCount <= 0) {
            // An empty list only logs an error and leaves the transcript mode unchanged.
            BbmLog.logErrorMessage("messageCount < 1 in onScrollStateChanged()", new Object[]{ConversationActivity.class});
        } else {
            // Keep scrolling to new messages only while the last message is fully visible
            if ((this.activity.messageList.getLastVisiblePosition() == this.activity.messageList.getAdapter().getCount() - 1) && (this.activity.messageList.getChildAt(childCount - 1).getBottom() <= this.activity.messageList.getHeight())) {
                // Always-scroll mode scrolls to new items, and it applies only while the last row is
                // fully shown.
                if (this.activity.messageList.getTranscriptMode() != ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL) {
                    this.activity.messageList.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
                }
                return;
            }
            // Normal mode scrolls to new items only when the last row is already in view, so a reader
            // scrolled up is not moved.
            if (this.activity.messageList.getTranscriptMode() != ListView.TRANSCRIPT_MODE_NORMAL) {
                this.activity.messageList.setTranscriptMode(ListView.TRANSCRIPT_MODE_NORMAL);
            }
        }
    }
}
