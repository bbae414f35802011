/*
 * When the group conversation's message input gains focus, the focus is logged and the message
 * list jumps to its last row (count - 1, row 14 of 15 rows) so the newest message is visible;
 * losing focus does nothing.
 */
package com.IXTENO.ui.activities;

import android.view.View;
import android.view.View.OnFocusChangeListener;

import com.IXTENO.BbmLog;

final class MessageInputFocusListener implements OnFocusChangeListener {
    final GroupConversationActivity activity;

    MessageInputFocusListener(final GroupConversationActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onFocusChange(final View v, final boolean focused) {
        if (focused) {
            BbmLog.logGestureEvent("mMessageInput Focused", GroupConversationActivity.class);

            activity.messageList.setSelection(activity.messageList.getCount() - 1);
        }
    }
}
