/*
 * Condition started by MessageLongClickListener through AutoMonitor to complete a message
 * selection. check returns false while the sender contact is still MAYBE. Once the sender is
 * resolved, it finds the message body TextView and highlights it. It then stores the sender name,
 * the message and its copyable text on the activity, hides the keyboard and lower panel, and opens
 * the message menu in the sliding menu. It returns true when the selection is finished, and also
 * when no body view could be found.
 */
package com.IXTENO.ui.activities;

import android.view.View;
import android.widget.TextView;

import com.IXTENO.BbmLog;
import com.IXTENO.R;
import com.IXTENO.model.ContactProfile;
import com.IXTENO.model.MessageInfo;
import com.IXTENO.model.MessageType;
import com.IXTENO.conversation.MessageTextFormatter;
import com.IXTENO.async.Condition;
import com.IXTENO.ui.LinkifyTextView;
import com.IXTENO.util.TriState;

final class MessageSelectionTask implements Condition {
    final MessageLongClickListener listener;
    final MessageInfo message;
    /**
     * bodyView is the row as unwrapped by ReusableListAdapter.unwrapView; itemView is the raw row
     * and is used only to log its class.
     */
    final View bodyView;
    final View itemView;

    MessageSelectionTask(MessageLongClickListener listener, MessageInfo message, View bodyView, View itemView) {
        this.listener = listener;
        this.message = message;
        this.bodyView = bodyView;
        this.itemView = itemView;
    }

    @Override
    public final boolean check() {
        ContactProfile sender = this.listener.activity.alaskaService.getUser(this.message.senderUri);
        boolean done;
        // Wait until the sender's contact data has been resolved
        if (sender.state == TriState.MAYBE) {
            done = false;
        } else {
            // The unwrapped view may itself be the TextView, or it may be a container whose
            // message_body child is used instead.
            if (this.bodyView instanceof TextView) {
                this.listener.activity.titleTextView = (TextView) this.bodyView;
            } else {
                this.listener.activity.titleTextView = (TextView) this.bodyView.findViewById(R.id.message_body);
            }
            // With no body TextView the task still returns true after logging the row class, so
            // the selection is abandoned rather than retried.
            if (this.listener.activity.titleTextView == null) {
                BbmLog.logInfoMessage("ConversationActivity", "Got and unexpected class type =>" + this.itemView.getClass().getCanonicalName());
                done = true;
            } else {
                if ((this.listener.activity.titleTextView instanceof LinkifyTextView) && (!((LinkifyTextView) this.listener.activity.titleTextView).spanClicked)) {
                    ((LinkifyTextView) this.listener.activity.titleTextView).setSpanClicked(true);
                }
                // These selected colours are reset by MessageLongClickListener on the next long
                // press.
                ConversationActivity.setTitleColorsFor(this.listener.activity, this.listener.activity.titleTextView, R.color.conversation_message_body_selected, R.color.listItemSubtitle_selected);
                this.listener.activity.currentMessageText = sender.displayName;
                this.listener.activity.currentMessage = this.message;
                // Ping messages use the fixed conversation_ping string; every other type takes its
                // text from MessageTextFormatter.statusText.
                this.listener.activity.copyableText = this.message.messageType == MessageType.Ping
                        ? this.listener.activity.getApplicationContext().getString(R.string.conversation_ping)
                        : MessageTextFormatter.statusText(this.listener.activity.getApplicationContext(), this.listener.activity.alaskaService, this.message);
                this.listener.activity.titleRefreshPending = true;
                // The keyboard and lower panel are closed first, and then the message menu is
                // shown and the sliding menu opened.
                this.listener.activity.hideKeyboard(this.listener.activity.messageInput);
                this.listener.activity.inputPanel.hideLowerPanel();
                this.listener.activity.showMessageMenu(this.listener.activity.mainMenuFragment);
                this.listener.activity.slidingMenuHelper.slidingMenu.showMenu(true);
                done = true;
            }
        }
        return done;
    }
}
