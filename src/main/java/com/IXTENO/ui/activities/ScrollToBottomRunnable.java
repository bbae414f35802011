package com.IXTENO.ui.activities;

final class ScrollToBottomRunnable implements Runnable {
    final ConversationActivity activity;

    ScrollToBottomRunnable(ConversationActivity conversationActivity) {
        this.activity = conversationActivity;
    }

    @Override // java.lang.Runnable
    public final void run() {
        if (this.activity.messageList != null && this.activity.conversationAdapter != null) {
            // Transcript mode 2 is ALWAYS_SCROLL, so after the jump to the last row the list keeps
            // following new rows.
            this.activity.messageList.setTranscriptMode(2);
            this.activity.messageList.setSelection(this.activity.messageList.getAdapter().getCount() - 1);
        }
    }
}
