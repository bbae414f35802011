/*
 * Shows a bubble telling the user that the sender must be reinvited, with accept and reject
 * buttons. createView inflates the layout, caches its views and wires the buttons to listeners
 * that hold this holder. bindMessage stores the message and picks the body text. The accept
 * listener starts inviteAction. The listeners and the task read message, dataSource and the cached
 * views from this holder at tap time, so they act on whatever message was bound last.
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
import com.IXTENO.model.MessageInfo;
import com.IXTENO.conversation.MessageTextFormatter;
import com.IXTENO.async.AutoMonitor;
import com.IXTENO.ui.InlineImageTextView;

public final class ReinviteRequestHolder
implements BubbleHolder
{
    private final int flags = 0;
    /**
     * One ReinviteTask per holder, created with it and reused for every message the holder binds.
     */
    final AutoMonitor inviteAction = new ReinviteTask(this);
    private View actionBar;
    Button acceptButton;
    TextView bodyText;
    final BbmdsModel dataSource;
    private TextView dateText;
    final Context context;
    /**
     * Replaced on each bind and read later by the button listeners and ReinviteTask.
     */
    MessageInfo message;
    Button rejectButton;
    private final View.OnTouchListener touchListener;

    public ReinviteRequestHolder(Context context, BbmdsModel dataSource, View.OnTouchListener touchListener)
    {
        this.dataSource = dataSource;
        this.context = context;
        this.touchListener = touchListener;
    }

    @Override
    public final void bindMessage(MessageItem item, boolean showReadIcon)
    {
        this.message = item.data;
        // sender.uri is read with no null check, so getUser must return a profile for the sender
        // here.
        ContactProfile sender = dataSource.getUser(item.data.senderUri);
        String body;
        // For an invitable sender, the accept/reject bar is hidden and the text names the sender
        // plus the add-contact string. Otherwise the bar is shown with the must-reinvite text.
        if (MessageTextFormatter.isInvitable(sender.uri))
        {
            this.actionBar.setVisibility(View.GONE);
            // The name is HTML-escaped because the body is set as HTML, so a name like a<b shows
            // as typed instead of becoming markup.
            body = this.context.getString(R.string.phone_contact_reinvite_message, new Object[] { TextUtils.htmlEncode(MessageTextFormatter.displayName(sender)), this.context.getString(R.string.phone_contact_add) });
        }
        else
        {
            this.actionBar.setVisibility(View.VISIBLE);
            String senderName = MessageTextFormatter.displayName(sender);
            body = this.context.getString(R.string.conversation_must_reinvite, new Object[] { TextUtils.htmlEncode(senderName) });
        }
        ((InlineImageTextView)bodyText).setHtmlText(body);
        // The date is cleared on every bind and is not filled in anywhere here.
        dateText.setText("");
    }

    @Override
    public final View createView(LayoutInflater inflater, ViewGroup parent)
    {
        View view = inflater.inflate(R.layout.list_item_message_reinvite_request, parent, false);
        this.dateText = ((TextView)view.findViewById(R.id.message_date));
        this.bodyText = ((TextView)view.findViewById(R.id.message_body));
        // Only the body text gets the touch listener passed into the constructor.
        this.bodyText.setOnTouchListener(this.touchListener);
        this.actionBar = view.findViewById(R.id.message_accept_reject_bar);
        this.acceptButton = ((Button)view.findViewById(R.id.message_accept_invite_button));
        this.rejectButton = ((Button)view.findViewById(R.id.message_reject_invite_button));
        this.acceptButton.setOnClickListener(new AcceptInviteClickListener(this));
        this.rejectButton.setOnClickListener(new RejectInviteClickListener(this));
        return view;
    }
}
