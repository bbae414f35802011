/*
 * Watches the message input on each text change. It updates the send action, sets hasTimedContent,
 * marks the conversation read when the list is at the bottom, and may schedule composeTimer.
 * pendingText keeps the previous text between calls, so a repeated identical text does not
 * schedule the timer again.
 */
package com.IXTENO.ui.activities;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.IXTENO.BbmLog;
import com.IXTENO.util.FileCopier;

final class MessageInputWatcher implements TextWatcher {
    final ConversationActivity activity;

    MessageInputWatcher(ConversationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        BbmLog.logGestureEvent("onTextChanged", ConversationActivity.class);
        this.activity.updateSendAction();
        // hasTimedContent is false only when the text is empty and no pending file still exists;
        // either text or an existing pending file makes it true.
        if (TextUtils.isEmpty(s) && (this.activity.pendingFilePath == null || !FileCopier.exists(this.activity.pendingFilePath))) {
            this.activity.hasTimedContent.set(Boolean.valueOf(false));
        } else {
            this.activity.hasTimedContent.set(Boolean.valueOf(true));
        }
        if (this.activity.isListAtBottom()) {
            this.activity.alaskaService.markConversationRead(this.activity.conversationUri);
        }
        // Example: typing "a" after an empty input schedules the timer, but a second callback that
        // again carries "a" does not, because pendingText already holds "a".
        if (!TextUtils.equals(this.activity.pendingText, s.toString()) && !TextUtils.isEmpty(s.toString()) && !ConversationActivity.isRecentlyTyping(this.activity)) {
            if (this.activity.composeTimer != null) {
                this.activity.composeTimer.schedule();
            }
        }
        this.activity.pendingText = s.toString();
    }
}
