/*
 * Shows a call-history entry as a row in the message list. createView inflates the call-event
 * layout and keeps its date, body and icon views, and bindMessage fills them for one message each
 * time the row is reused. The call record is fetched from the model by the message's call event
 * id, its event type picks the icon, and the body text comes from the shared message text
 * formatter. createView has to run before bindMessage, because the view fields are only set there.
 */
package com.IXTENO.ui.messages;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.IXTENO.R;
import com.IXTENO.model.BbmdsModel;
import com.IXTENO.model.CallEntry;
import com.IXTENO.model.CallEventType;
import com.IXTENO.model.MessageInfo;
import com.IXTENO.conversation.MessageTextFormatter;
import com.IXTENO.ui.InlineImageTextView;
import com.IXTENO.util.DateTimeUtil;

public final class CallEventViewBinder implements BubbleHolder {
    private TextView dateView;
    private TextView bodyView;
    private ImageView statusIcon;
    private final View.OnTouchListener touchListener;
    private final Context context;
    private final BbmdsModel conversation;

    public CallEventViewBinder(final Context ctx, final View.OnTouchListener touchListener, final BbmdsModel bbmdsModel) {
        this.touchListener = touchListener;
        this.context = ctx;
        this.conversation = bbmdsModel;
    }

    @Override
    public final View createView(final LayoutInflater inflater, final ViewGroup parent) {
        final View view = inflater.inflate(R.layout.list_item_message_call_event, parent, false);
        dateView = (TextView) view.findViewById(R.id.message_date);
        // The body is cast to InlineImageTextView while the field is a plain TextView, so the
        // layout must hold that type at this id or the cast throws.
        bodyView = (InlineImageTextView) view.findViewById(R.id.message_body);
        statusIcon = (ImageView) view.findViewById(R.id.message_call_type);
        bodyView.setOnTouchListener(touchListener);
        return view;
    }

    @Override
    public final void bindMessage(final MessageItem item, final boolean darkMode) {
        // Clears the row first so that a recycled view keeps no text or icon from its previous
        // message.
        dateView.setText("");
        bodyView.setText("");
        statusIcon.setImageResource(R.drawable.chat_history_default);

        final MessageInfo message = item.data;
        final ImageView icon = statusIcon;
        final CallEntry callEntry = conversation.getCallEvent(message.callEventId);

        int iconResource;
        final CallEventType eventType = callEntry.eventType;

        // Ended and Disconnected calls show the direction (the incoming flag picks incoming,
        // otherwise outgoing), Missed has its own icon, and every other type falls back to the
        // default.
        if (eventType == CallEventType.Ended || eventType == CallEventType.Disconnected) {
            iconResource = callEntry.incoming ? R.drawable.chat_history_incoming : R.drawable.chat_history_outgoing;
        } else if (eventType == CallEventType.Missed) {
            iconResource = R.drawable.chat_history_missed;
        } else {
            iconResource = R.drawable.chat_history_default;
        }

        icon.setImageResource(iconResource);

        // A timestamp of zero or below leaves the date empty instead of formatting it.
        dateView.setText(message.timestamp > 0L ? DateTimeUtil.formatShortDate(context, message.timestamp) : "");

        bodyView.setText(MessageTextFormatter.messageText(context, conversation, message));
    }
}
