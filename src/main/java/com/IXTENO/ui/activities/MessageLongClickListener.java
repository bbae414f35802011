/*
 * Long-press handler for message list rows. It resets the colours of the previously selected body
 * view and records whether the pressed message can be resent. It then starts a
 * MessageSelectionTask under AutoMonitor, which finishes the selection once the sender is
 * resolved.
 */
package com.IXTENO.ui.activities;

import android.view.View;
import android.widget.AdapterView;

import com.IXTENO.BbmLog;
import com.IXTENO.R;
import com.IXTENO.model.MessageInfo;
import com.IXTENO.model.DeliveryStatus;
import com.IXTENO.conversation.MessageTextFormatter;
import com.IXTENO.async.AutoMonitor;
import com.IXTENO.ui.ReusableListAdapter;

final class MessageLongClickListener implements AdapterView.OnItemLongClickListener {
    final ConversationActivity activity;

    MessageLongClickListener(ConversationActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        boolean handled = false;
        BbmLog.logGestureEvent("on message item long press", ConversationActivity.class);
        // titleTextView is set by MessageSelectionTask during an earlier selection; here it is
        // reset to the unselected body and content colours.
        if (this.activity.titleTextView != null) {
            ConversationActivity.setTitleColorsFor(this.activity, this.activity.titleTextView, R.color.conversation_message_body_bg, R.color.conversation_chat_content);
        }
        // Positions below getHeaderViewsCount belong to header views, not messages, so the method
        // returns false and the press is not consumed.
        if (position >= this.activity.messageList.getHeaderViewsCount()) {
            MessageInfo message = (MessageInfo) parent.getAdapter().getItem(position);
            if ((message != null) && (!MessageTextFormatter.isEphemeral(message))) {
                ConversationActivity conversationActivity = this.activity;
                // handled first serves as the resend flag: it is true only for a Failed delivery
                // and is stored in canResend before being set to true.
                if (message.deliveryStatus == DeliveryStatus.Failed) {
                    handled = true;
                }
                conversationActivity.canResend = handled;
                View bodyView = ReusableListAdapter.unwrapView(view);
                AutoMonitor.start(new MessageSelectionTask(this, message, bodyView, view));
                // Returning true consumes the long press for every non-ephemeral message, whether
                // it failed or not.
                handled = true;
            }
        }
        return handled;
    }
}
