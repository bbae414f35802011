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

/**
 * Bubble asking the user to reinvite the sender. Invitable contacts get a text-only prompt; all
 * others get accept and reject buttons.
 */
public final class ReinviteRequestHolder
implements BubbleHolder
{
    private final int flags = 0;
    /**
     * One task per holder; it reads whichever message is bound when it runs.
     */
    final AutoMonitor inviteAction = new ReinviteTask(this);
    private View actionBar;
    Button acceptButton;
    TextView bodyText;
    final BbmdsModel dataSource;
    private TextView dateText;
    final Context context;
    MessageInfo message;
    Button rejectButton;
    private final View.OnTouchListener touchListener;

    public ReinviteRequestHolder(Context context, BbmdsModel dataSource, View.OnTouchListener paramOnTouchListener)
    {
        this.dataSource = dataSource;
        this.context = context;
        this.touchListener = paramOnTouchListener;
    }

    @Override
    public final void bindMessage(MessageItem paramMessageItem, boolean paramBoolean)
    {
        this.message = paramMessageItem.data;
        // The sender's profile must exist, because its uri is read without a null check.
        ContactProfile localContactProfile = dataSource.getUser(paramMessageItem.data.senderUri);
        String str2;
        if (MessageTextFormatter.isInvitable(localContactProfile.uri))
        {
            this.actionBar.setVisibility(View.GONE);
            // The display name is HTML-escaped because the finished string is set as HTML text.
            str2 = this.context.getString(R.string.phone_contact_reinvite_message, new Object[] { TextUtils.htmlEncode(MessageTextFormatter.displayName(localContactProfile)), this.context.getString(R.string.phone_contact_add) });
        }
        else
        {
            this.actionBar.setVisibility(View.VISIBLE);
            String str1 = MessageTextFormatter.displayName(localContactProfile);
            str2 = this.context.getString(R.string.conversation_must_reinvite, new Object[] { TextUtils.htmlEncode(str1) });
        }
        ((InlineImageTextView)bodyText).setHtmlText(str2);
        // The date is always blank for this item type.
        dateText.setText("");
    }

    @Override
    public final View createView(LayoutInflater paramLayoutInflater, ViewGroup paramViewGroup)
    {
        View localView = paramLayoutInflater.inflate(R.layout.list_item_message_reinvite_request, paramViewGroup, false);
        this.dateText = ((TextView)localView.findViewById(R.id.message_date));
        this.bodyText = ((TextView)localView.findViewById(R.id.message_body));
        // The touch listener supplied by the caller goes on the body text only.
        this.bodyText.setOnTouchListener(this.touchListener);
        this.actionBar = localView.findViewById(R.id.message_accept_reject_bar);
        this.acceptButton = ((Button)localView.findViewById(R.id.message_accept_invite_button));
        this.rejectButton = ((Button)localView.findViewById(R.id.message_reject_invite_button));
        this.acceptButton.setOnClickListener(new AcceptInviteClickListener(this));
        this.rejectButton.setOnClickListener(new RejectInviteClickListener(this));
        return localView;
    }
}
