package com.IXTENO.ui.activities;

import android.content.ClipData;
import android.view.Gravity;
import android.widget.Toast;

import com.IXTENO.R;
import com.IXTENO.util.ToastUtil;

/** For copying the chat transcript to the clipboard */
final class CopyTextAction extends ChatCopyBase {
    final ConversationActivity conversationActivity;

    /**
     * conversationActivity holds the same activity that the base class keeps as activity.
     */
    private CopyTextAction(final ConversationActivity conversationActivity) {
        super(conversationActivity, (byte) 0);
        this.conversationActivity = conversationActivity;
    }

    CopyTextAction(final ConversationActivity conversationActivity,
            final byte ignored) {
        this(conversationActivity);
    }

    /**
     * Always returns true, so once a transcript is built the copy counts as performed.
     */
    @Override
    protected final boolean performAction(final StringBuilder chatTranscript) {
        // Copy messages to clipboard
        final ClipData clipboardData = ClipData.newPlainText("simple text",
                chatTranscript.toString());
        ToastUtil.copyToClipboard(this.conversationActivity, clipboardData);

        // Show toast to confirm text copied
        ToastUtil.showToast(this.conversationActivity, this.conversationActivity.getString(R.string.chat_copied), Gravity.CENTER, 0, 0, Toast.LENGTH_SHORT);

        return true;
    }
}
