package com.IXTENO.ui.activities;

import android.widget.ListView;

final class ScrollToBottomRunnable implements Runnable {
    final ConversationActivity activity;

    ScrollToBottomRunnable(ConversationActivity conversationActivity) {
        this.activity = conversationActivity;
    }

    @Override // java.lang.Runnable
    public final void run() {
        if (this.activity.messageList != null && this.activity.conversationAdapter != null) {
            // After the jump to the last row the list keeps
            // following new rows.
            this.activity.messageList.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
            this.activity.messageList.setSelection(this.activity.messageList.getAdapter().getCount() - 1);
        }
    }
}
