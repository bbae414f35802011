/*
 * Inflates a chat row for an ephemeral message and fills it in from a MessageItem and the model's
 * metadata for that message. createView must run before bindMessage, because bindMessage writes to
 * the child views that createView looks up and caches. The holder is reused across rows, so each
 * bind first resets what earlier binds may have changed. The viewModel's ephemeralId and
 * pictureVisible observables decide whether a viewed incoming message shows its text and
 * countdown. The touch listener and layout-change listener are each created once per holder and
 * reused on every bind.
 */
package com.IXTENO.ui.messages;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.IXTENO.Alaska;
import com.IXTENO.R;
import com.IXTENO.model.BbmdsModel;
import com.IXTENO.model.MessageInfo;
import com.IXTENO.model.DeliveryStatus;
import com.IXTENO.model.MessageView;
import com.IXTENO.model.OutgoingState;
import com.IXTENO.model.ContactProfile;
import com.IXTENO.conversation.MessageTextFormatter;
import com.IXTENO.ui.AvatarView;
import com.IXTENO.ui.InlineImageTextView;
import com.IXTENO.util.DateTimeUtil;
import com.IXTENO.util.ObservableValue;

/**
 * The incoming flag picks the layout in createView, while bindMessage branches on the message's
 * own incoming flag.
 */
public final class EphemeralMessageHolder implements BubbleHolder {
    final Context context;
    private final ObservableValue<String> currentUserId;
    private final boolean incoming;
    private final ObservableValue<Boolean> revealEnabled;
    private final View.OnTouchListener bodyTouchListener;
    private final MessageStyles theme;
    private AvatarView avatar;
    private InlineImageTextView bodyView;
    private ProgressBar countdownProgress;
    private TextView dateView;
    /**
     * Overwritten on each bind; ScrollToMessageTask reads it to find this row in the adapter.
     */
    long messageId;
    private View bubbleView;
    /**
     * One instance per holder, so removeOnLayoutChangeListener in a later bind detaches the same
     * object that an earlier bind added.
     */
    View.OnLayoutChangeListener layoutChangeListener = new LayoutChangeListener(this);
    EphemeralViewState viewModel;
    private TextView screenshotAlert;
    private TextView senderView;
    private ImageView statusIcon;
    /**
     * Shared across binds; bindMessage updates its meta field, so a press always reports the
     * message most recently bound.
     */
    private EphemeralMessageTouchListener touchListener = new EphemeralMessageTouchListener(this, (byte) 0);
    /**
     * Looked up only when the outgoing layout is inflated, so it stays null for holders built with
     * incoming set to true.
     */
    private TextView timerDuration;

    public EphemeralMessageHolder(Context context, boolean incoming, MessageStyles theme,
                                  View.OnTouchListener bodyTouchListener, EphemeralViewState viewModel) {

        this.incoming = incoming;
        this.context = context;
        this.theme = theme;
        this.bodyTouchListener = bodyTouchListener;
        // Compared with the metadata's messageId to pick the one viewed incoming message that is
        // currently open.
        this.currentUserId = viewModel.ephemeralId;
        this.revealEnabled = viewModel.pictureVisible;
        this.viewModel = viewModel;
    }

    @Override
    public final void bindMessage(MessageItem item, boolean animate) {

        // Both views are hidden first because a reused holder may still show them from a previous
        // message; only later branches turn them back on.
        screenshotAlert.setVisibility(View.GONE);
        countdownProgress.setVisibility(View.GONE);

        BbmdsModel model = Alaska.getMessageModel();
        MessageInfo msg = item.data;
        messageId = msg.messageId;
        ContactProfile sender = model.getUser(msg.senderUri);
        MessageView message = model.getEphemeralMetaData(msg.ephemeralSettings.optString("ephemeralMetaDataId"));
        OutgoingState status = msg.recallStatus;

        // set the bubble image
        if (msg.incoming) {
            bubbleView.setBackgroundResource(R.drawable.chat_bubble_incoming);
        } else {
            bubbleView.setBackgroundResource(R.drawable.chat_bubble_outgoing);
        }

        // set sender avatar
        avatar.setVisibility(View.VISIBLE);
        avatar.setContent(sender);
        avatar.setAnimationAllowed(false);

        // set the sender name
        senderView.setText(MessageTextFormatter.displayName(sender));

        // set the appropriate icon indicator
        String state;
        // Incoming rows show only read or unread. Outgoing rows check the delivery status in
        // order, so a Delivered message shows the delivered icon even when it has been viewed; the
        // "message_icon_r" icon is reached only when no listed status matches and the message was
        // viewed.
        if (msg.incoming) {
            if (message.viewed) {
                state = "message_icon_read";
            } else {
                state = "message_icon_unread";
            }
        } else {
            DeliveryStatus deliveryStatus = msg.deliveryStatus;
            if (deliveryStatus == DeliveryStatus.Pending) {
                state = "message_icon_pending";
            } else if (deliveryStatus == DeliveryStatus.Sending) {
                state = "message_icon_sending";
            } else if (deliveryStatus == DeliveryStatus.Sent) {
                state = "message_icon_sent";
            } else if (deliveryStatus == DeliveryStatus.Delivered) {
                state = "message_icon_delivered";
            } else if (deliveryStatus == DeliveryStatus.Failed) {
                state = "message_icon_fail";
            } else if (message.viewed) {
                state = "message_icon_r";
            } else {
                state = "message_icon_delivered";
            }
        }
        statusIcon.setImageDrawable(MessageStyles.getIcon(state));
        // The icon key string is stored with the view next to the drawable built from it.
        statusIcon.setTag(state);
        // INVISIBLE hides a recalled message's icon but keeps its space, so the row layout does
        // not shift.
        if (OutgoingState.Recalled == status) {
            statusIcon.setVisibility(View.INVISIBLE);
        } else {
            statusIcon.setVisibility(View.VISIBLE);
        }

        // fill the message body accordingly
        bodyView.setTextColor(context.getResources().getColor(R.color.ephemeral_bubble_hint_color));
        // Cleared on every bind so a reused bubble keeps no handler from an earlier message; only
        // the unrevealed incoming branches attach one again.
        bubbleView.setOnTouchListener(null);
        // Any status other than Unspecified replaces the body with status text; Failed uses the
        // content colour and every other status uses the recall colour.
        if (OutgoingState.Unspecified != status) {
            bodyView.setTextColor(status == OutgoingState.Failed ? theme.contentColor : theme.recallColor);
            bodyView.setText(MessageTextFormatter.statusText(context, model, msg));
        } else if (!msg.incoming) {
            // message is an outgoing burn
            bodyView.setText(R.string.ephemeral_hint_sent);
            // viewTime is cast to int and used both to choose the plural form and as the formatted
            // number, so a viewTime of 10 picks the plural for 10 and inserts 10.
            timerDuration.setText(context
                            .getResources().getQuantityString(R.plurals.ephemeral_timer_set_seconds,
                                    (int) message.viewTime, (int) message.viewTime)
            );
            if (message.screenshot) {
                screenshotAlert.setVisibility(View.VISIBLE);
            }
        } else {
            // Set before the viewed check, so the listener carries this message whenever either
            // branch attaches it.
            touchListener.meta = message;
            if (!message.viewed) {
                // message is an incoming burn and not viewed
                bodyView.setText(context.getString(R.string.ephemeral_hint_received));
                bubbleView.setOnTouchListener(touchListener);
            } else {
                // Only the open message gets the layout listener and a countdown bar registered
                // with the view model; its text shows only while pictureVisible is true, and
                // otherwise a tap can reveal it.
                if (message.messageId.equals(currentUserId.getValue())) {
                    // message is an incoming burn, viewed, and currently displayed
                    bubbleView.addOnLayoutChangeListener(layoutChangeListener);
                    // show tap to reveal hint or message text
                    if (revealEnabled.getValue()) {
                        // The hint colour set earlier is swapped for the normal text colour only
                        // when the text itself is shown.
                        bodyView.setTextColor(context.getResources().getColor(R.color.ephemeral_bubble_text_color));
                        bodyView.setText(msg.ephemeralSettings.optString("message"));
                    } else {
                        bodyView.setText(context.getString(R.string.ephemeral_hint_received));
                        bubbleView.setOnTouchListener(touchListener);
                    }
                    countdownProgress.setVisibility(View.VISIBLE);
                    viewModel.addProgressBar(countdownProgress);
                } else {
                    // Removed here because this holder may earlier have been bound to the open
                    // message and still carry the listener.
                    bubbleView.removeOnLayoutChangeListener(layoutChangeListener);
                    bodyView.setText(R.string.ephemeral_hint_viewed);
                    countdownProgress.setVisibility(View.GONE);
                }
            }
        }
        // set the timestamp
        dateView.setText(msg.timestamp > 0 ? DateTimeUtil.formatShortDate(context, msg.timestamp) : "");
    }

    /**
     * Chooses the layout from the constructor's incoming flag and caches every child view that
     * bindMessage uses; the root view itself serves as the bubble that takes the background and
     * touch handlers.
     */
    @Override
    public final View createView(LayoutInflater inflater, ViewGroup parent) {
        View view;
        if (incoming) {
            view = inflater.inflate(R.layout.list_item_ephemeral_incoming, parent, false);
        } else {
            view = inflater.inflate(R.layout.list_item_ephemeral_outgoing, parent, false);
            timerDuration = (TextView) view.findViewById(R.id.timer_duration);
        }
        countdownProgress = (ProgressBar) view.findViewById(R.id.countdown_progress);
        screenshotAlert = (TextView) view.findViewById(R.id.screenshot_alert);
        avatar = (AvatarView) view.findViewById(R.id.message_photo);
        senderView = (TextView) view.findViewById(R.id.message_sender);
        dateView = (TextView) view.findViewById(R.id.message_date);
        statusIcon = (ImageView) view.findViewById(R.id.message_status);
        bodyView = (InlineImageTextView) view.findViewById(R.id.message_body);
        // Clearing the movement method leaves body touches to the listener passed into the
        // constructor.
        bodyView.setMovementMethod(null);
        bodyView.setOnTouchListener(bodyTouchListener);
        bubbleView = view;
        return view;
    }
}
