/*
 * Shows a conference invitation request as a row in the message list. createView inflates the
 * layout, caches its views and attaches the accept and reject listeners once. bindMessage looks up
 * the invitation and both users, then fills the body text and sets button visibility from the
 * invitation status. The store and current-message fields are package-visible because the two
 * listener classes read them when a button is tapped, so createView must run before any bind or
 * click.
 */
package com.IXTENO.ui.messages;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.IXTENO.R;
import com.IXTENO.model.BbmdsModel;
import com.IXTENO.model.ContactProfile;
import com.IXTENO.model.Invitation;
import com.IXTENO.model.InvitationStatus;
import com.IXTENO.model.MessageInfo;
import com.IXTENO.conversation.MessageTextFormatter;
import com.IXTENO.ui.InlineImageTextView;
import com.IXTENO.util.DateTimeUtil;
import com.IXTENO.util.TriState;

public final class InviteRequestHolder implements BubbleHolder {
    private final Context context;
    private final View.OnTouchListener touchListener;
    private TextView dateView;
    private TextView bodyView;
    private Button acceptButton;
    private Button rejectButton;
    /**
     * Read by the accept and reject listeners, which cast it to DataStore to send the response.
     */
    final BbmdsModel messageStore;
    /**
     * Replaced on every bind. The listeners read its confInviteRequestId at click time, so a
     * reused row answers the invitation it currently shows.
     */
    MessageInfo message;

    public InviteRequestHolder(Context context, BbmdsModel messageStore, View.OnTouchListener touchListener) {

        this.messageStore = messageStore;
        this.context = context;
        this.touchListener = touchListener;
    }

    @Override
    public final View createView(LayoutInflater inflater, ViewGroup parent) {
        View view = inflater.inflate(R.layout.list_item_message_invite_request, parent, false);

        this.dateView = (TextView) view.findViewById(R.id.message_date);
        this.bodyView = (TextView) view.findViewById(R.id.message_body);
        this.bodyView.setOnTouchListener(this.touchListener);
        this.acceptButton = (Button) view.findViewById(R.id.message_accept_invite_button);
        this.rejectButton = (Button) view.findViewById(R.id.message_reject_invite_button);
        // The listeners hold this holder rather than a message, which is why rebinding the row
        // needs no new listeners.
        this.acceptButton.setOnClickListener(new InviteAcceptClickListener(this));
        this.rejectButton.setOnClickListener(new InviteRejectClickListener(this));
        return view;
    }

    @Override
    public final void bindMessage(MessageItem message, boolean isReversed) {
        this.message = message.data;
        Invitation invite = messageStore.getConferenceInvitation(this.message.confInviteRequestId);
        ContactProfile inviter = messageStore.getUser(invite.invitor);
        ContactProfile invitee = messageStore.getUser(invite.invitee);
        // The row is filled only when both inviter and invitee approval are YES. Otherwise the
        // views are cleared and the buttons hidden.
        if (inviter.state == TriState.YES && invitee.state == TriState.YES) {
            // Names are HTML-escaped because the text goes through setHtmlText, so a name
            // containing markup characters is shown literally instead of being parsed.
            String inviterName = TextUtils.htmlEncode(MessageTextFormatter.displayName(inviter));
            String inviteeName = TextUtils.htmlEncode(MessageTextFormatter.displayName(invitee));
            String inviteText = null;
            // The buttons default to hidden, and only the open-invitation branch below turns them
            // on.
            int buttonsVisibility = View.GONE;
            // Denied names both parties and Accepted names only the invitee. Any other status is
            // treated as still open, so it shows the request text and both buttons.
            if (invite.status == InvitationStatus.Denied) {
                inviteText = context.getString(R.string.conversation_incoming_invite_req_denied, inviterName, inviteeName);
            } else if (invite.status == InvitationStatus.Accepted) {
                inviteText = context.getString(R.string.conversation_incoming_invite_req_accepted, inviteeName);
            } else {
                inviteText = context.getString(R.string.conversation_incoming_invite_req, inviterName, inviteeName);
                buttonsVisibility = View.VISIBLE;
            }
            this.rejectButton.setVisibility(buttonsVisibility);
            this.acceptButton.setVisibility(buttonsVisibility);
            ((InlineImageTextView) this.bodyView).setHtmlText(inviteText);
            // The date comes from the bound message's timestamp, not from the invitation.
            this.dateView.setText(DateTimeUtil.formatShortDate(this.context, this.message.timestamp));
        } else {
            // Rows are reused, so every view is reset here. Otherwise a row would keep the
            // previous invitation's text, date and buttons.
            this.rejectButton.setVisibility(View.GONE);
            this.acceptButton.setVisibility(View.GONE);
            this.bodyView.setText("");
            this.dateView.setText("");
        }
    }
}
