/*
 * Only IME_ACTION_SEND is handled. The input is trimmed and sent only when it is not blank, and
 * the input field is not cleared here.
 */
package com.IXTENO.ui.activities;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.IXTENO.util.StringUtil;

/**
 * Submits the comment when the send action is triggered from the keyboard.
 */
final class CommentSubmitEditorListener implements TextView.OnEditorActionListener {
    final ViewChannelPostActivity activity;
    CommentSubmitEditorListener(ViewChannelPostActivity viewChannelPostActivity) {
        activity = viewChannelPostActivity;
    }
    @Override
    public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        boolean result = false;
        if (actionId == EditorInfo.IME_ACTION_SEND) {
            String message = activity.messageInput.getText().toString().trim();
            if (!StringUtil.isBlank(message)) {
                ViewChannelPostActivity.sendComment(activity, message);
            }
            // The method returns true even for a blank message, so the send action counts as
            // consumed; any other action returns false.
            result = true;
        }
        return result;
    }
}
