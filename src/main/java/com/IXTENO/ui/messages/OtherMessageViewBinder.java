/*
 * Binds a message to a plain text row. createView inflates the row and keeps its date and body
 * views, attaching the shared touch listener to the body. bindMessage then fills both views for
 * each message shown in the row. createView has to run first, because bindMessage writes through
 * the fields it sets.
 */
package com.IXTENO.ui.messages;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.IXTENO.R;
import com.IXTENO.model.BbmdsModel;
import com.IXTENO.model.MessageInfo;
import com.IXTENO.conversation.MessageTextFormatter;
import com.IXTENO.util.DateTimeUtil;

public final class OtherMessageViewBinder implements BubbleHolder {
    private TextView dateView;
    private TextView bodyView;
    private final View.OnTouchListener touchListener;
    private final Context context;
    private final BbmdsModel conversation;

    public OtherMessageViewBinder(final Context context, final View.OnTouchListener touchListener, final BbmdsModel conversation) {
        this.touchListener = touchListener;
        this.context = context;
        this.conversation = conversation;
    }

    @Override
    public final View createView(final LayoutInflater inflater, final ViewGroup parent) {
        final View view = inflater.inflate(R.layout.list_item_message_other, parent, false);
        this.dateView = (TextView) view.findViewById(R.id.message_date);
        this.bodyView = (TextView) view.findViewById(R.id.message_body);
        this.bodyView.setOnTouchListener(this.touchListener);
        return view;
    }

    @Override
    public final void bindMessage(final MessageItem item, final boolean darkMode) {
        final MessageInfo message = item.data;
        // A timestamp of zero or less leaves the date blank; any positive value is formatted as a
        // short date.
        this.dateView.setText(message.timestamp > 0L ? DateTimeUtil.formatShortDate(this.context, message.timestamp) : "");

        final CharSequence messageText = MessageTextFormatter.messageText(this.context, this.conversation, message);
        // Both views are written on every bind, so a reused row keeps nothing from its previous
        // message.
        this.bodyView.setText(messageText);
    }
}
