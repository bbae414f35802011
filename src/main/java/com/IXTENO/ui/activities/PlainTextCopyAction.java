/*
 * Copies a group chat transcript to the clipboard. When ChatCopyAction delivers the text, it is
 * wrapped as plain-text ClipData labelled "simple text", copied through ToastUtil, and confirmed
 * with a toast.
 */
package com.IXTENO.ui.activities;

import android.content.ClipData;

import com.IXTENO.R;
import com.IXTENO.util.ToastUtil;

final class PlainTextCopyAction extends ChatCopyAction {
    final GroupConversationActivity owner;

    private PlainTextCopyAction(GroupConversationActivity groupConversationActivity) {
        super(groupConversationActivity, (byte) 0);
        this.owner = groupConversationActivity;
    }

    PlainTextCopyAction(GroupConversationActivity groupConversationActivity, byte b) {
        this(groupConversationActivity);
    }

    @Override
    protected final void onChatTextReady(StringBuilder stringBuilder) {
        // The label only describes the clip; the pasted content is the transcript text.
        ClipData newPlainText = ClipData.newPlainText("simple text", stringBuilder.toString());
        ToastUtil.copyToClipboard(this.owner, newPlainText);
        ToastUtil.showToast(this.owner, this.owner.getString(R.string.chat_copied));
    }
}
