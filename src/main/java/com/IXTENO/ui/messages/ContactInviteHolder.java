/*
 * Binds a bubble for a contact re-invite request. createView inflates the layout, keeps the date
 * and body views, and attaches the touch listener to the body. bindMessage looks up the sender in
 * the model and fills the body with a localized HTML sentence built from the sender's display name
 * and the "add" label. createView must run first.
 */
package com.IXTENO.ui.messages;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.IXTENO.R;
import com.IXTENO.conversation.MessageTextFormatter;
import com.IXTENO.model.BbmdsModel;
import com.IXTENO.model.ContactProfile;
import com.IXTENO.model.MessageInfo;
import com.IXTENO.ui.InlineImageTextView;

public final class ContactInviteHolder implements BubbleHolder {
    private TextView dateView;
    private TextView bodyView;

    private final BbmdsModel store;
    private final Context context;
    private final View.OnTouchListener touchListener;

    public ContactInviteHolder(Context context, BbmdsModel model, View.OnTouchListener touchLink) {
        this.store = model;
        this.context = context;
        this.touchListener = touchLink;
    }

    @Override
    public final View createView(LayoutInflater inflater, ViewGroup parent) {
        View view = inflater.inflate(R.layout.list_item_message_contactinvite_request, parent, false);
        dateView = (TextView) view.findViewById(R.id.message_date);
        bodyView = (TextView) view.findViewById(R.id.message_body);
        bodyView.setOnTouchListener(touchListener);
        return view;
    }

    @Override
    public final void bindMessage(MessageItem messageItem, boolean afterAnotherBbmMessage) {
        final MessageInfo message = messageItem.data;
        final ContactProfile contact = store.getUser(message.senderUri);

        // The name is HTML-encoded because the result is rendered as HTML; otherwise a name
        // containing "<" or "&" would be parsed as markup.
        String encodedDisplayName = TextUtils.htmlEncode(MessageTextFormatter.displayName(contact));
        // The body view in this layout must be an InlineImageTextView, because the next line casts
        // it to that type.
        String messageHtmlText = context.getString(R.string.phone_contact_reinvite_message, encodedDisplayName,
                context.getString(R.string.phone_contact_add));
        ((InlineImageTextView) bodyView).setHtmlText(messageHtmlText);
        // This bubble type never shows a date.
        dateView.setText("");
    }
}
