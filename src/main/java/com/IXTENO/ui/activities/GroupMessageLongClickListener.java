/*
 * Opens a copy context menu for a long-pressed text message in the group conversation. The message
 * at the pressed position comes from activity.messageListPresenter. Only a synced (TriState.YES)
 * text message gets its body highlighted and a MessageContextMenuTask started; the task is kept in
 * activity.mediaHelper and builds and shows the menu once it has its result.
 */
package com.IXTENO.ui.activities;

import android.graphics.Color;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.TextView;

import com.IXTENO.Alaska;
import com.IXTENO.R;
import com.IXTENO.group.Contact;
import com.IXTENO.group.ConversationMessage;
import com.IXTENO.group.MessageType;
import com.IXTENO.util.TriState;

final class GroupMessageLongClickListener implements OnItemLongClickListener {
    final GroupConversationActivity activity;

    GroupMessageLongClickListener(final GroupConversationActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onItemLongClick(final AdapterView<?> parentView, final View itemView, final int
            position, final long id) {

        ConversationMessage message = null;
        // Without a presenter the message stays null and nothing happens.
        if (activity.messageListPresenter != null) {
            message = (ConversationMessage) activity.messageListPresenter.getItem(position);
        }
        if (message != null && message.syncState == TriState.YES && message.type == MessageType
                .Text) {

            activity.highlightedTextView = (TextView) itemView.findViewById(R.id.message_body);
            // Rows with no message_body view are skipped without highlighting.
            if (activity.highlightedTextView != null) {
                activity.highlightedTextView.setBackgroundColor(Color.parseColor("#7fd2ee"));
                activity.highlightedTextView.setTextColor(activity.getResources().getColor(
                        R.color.white));
                final Contact user = Alaska.getContactModel().getGroupContact(message.senderUri);
                // The same contact is passed twice: once for the task's own lookup and once as the
                // sender used for the display name.
                activity.mediaHelper = new MessageContextMenuTask(this, user, Alaska
                        .getMessageModel(), user, message);

                activity.mediaHelper.start();
            }
        }
        // Always true, so every long press is consumed even when no menu opens.
        return true;
    }
}
