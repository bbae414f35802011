/*
 * Fills sponsored-ad bubbles that were shared into a conversation. createView inflates the layout,
 * caches the views and sizes the ad image. It attaches one click listener and one long-click
 * listener to the root, the description and the body. bindMessage writes the background, delivery
 * icon, date, sender and optional body text for the new message, then starts adUpdateTask, which
 * fills the ad area from the ad model. The listeners and the task all read message and incoming
 * from this holder.
 */
package com.IXTENO.ui.messages;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.IXTENO.Alaska;
import com.IXTENO.R;
import com.IXTENO.ads.AdUtils;
import com.IXTENO.model.ContactProfile;
import com.IXTENO.model.MessageInfo;
import com.IXTENO.model.DeliveryStatus;
import com.IXTENO.conversation.MessageTextFormatter;
import com.IXTENO.async.ObservableMonitor;
import com.IXTENO.ui.LinkifyTextView;
import com.IXTENO.ui.ObservingImageView;
import com.IXTENO.ui.activities.ChatBubbleAllocator;
import com.IXTENO.util.DateTimeUtil;
import com.IXTENO.util.image.ImageWorker;

public final class SharedAdHolder
implements BubbleHolder
{
    /**
     * message starts as this placeholder instead of null. The single instance is shared by every
     * holder.
     */
    private static MessageInfo emptyMessage = new MessageInfo();
    private final ChatBubbleAllocator activity;
    ObservingImageView adImage;
    RelativeLayout adContainer;
    TextView adDescription;
    TextView adHeader;
    /**
     * One update task per holder, started again on each bind.
     */
    private final ObservableMonitor adUpdateTask = new SharedAdUpdateTask(this);
    private LinkifyTextView bodyText;
    private TextView dateText;
    private final MessageStyles drawables;
    final ImageWorker imageLoader;
    /**
     * The direction is fixed when the holder is built, not read from the message. Both the status
     * icon and the tap handling branch on it.
     */
    final boolean incoming;
    MessageInfo message = emptyMessage;
    final Context context;
    ImageView statusIcon;
    private TextView senderText;
    private View rootView;
    TextView sponsorName;

    public SharedAdHolder(Context context, boolean incoming, ImageWorker imageLoader, ChatBubbleAllocator bubbleAllocator, MessageStyles styles)
    {
        this.context = context;
        this.incoming = incoming;
        this.imageLoader = imageLoader;
        this.activity = bubbleAllocator;
        this.drawables = styles;
    }

    @Override
    public final void bindMessage(MessageItem item, boolean showReadIcon)
    {
        this.message = item.data;

        // The sender comes from Alaska's message model, not from an injected data source.
        ContactProfile sender = Alaska.getMessageModel().getUser(this.message.senderUri);
        MessageBackgrounds.applyBubbleBackgroundNoPadding(this.rootView, this.activity, item, showReadIcon);

        // Same icon choice as RealtimeLocationHolder.statusDrawable, except that it branches on
        // the holder's incoming flag. Failed with showReadIcon true, and any unlisted status,
        // leave null, which clears the icon.
        Drawable statusDrawable = null;
        if (this.incoming)
        {
            if (this.message.deliveryStatus == DeliveryStatus.Read)
                statusDrawable = MessageStyles.readIcon;
            else
                statusDrawable = MessageStyles.unreadIcon;
        }
        else if (this.message.deliveryStatus == DeliveryStatus.Pending)
            statusDrawable = MessageStyles.clockIcon;
        else if (this.message.deliveryStatus == DeliveryStatus.Sending)
            statusDrawable = MessageStyles.sendingIcon;
        else if (this.message.deliveryStatus == DeliveryStatus.Sent)
            statusDrawable = MessageStyles.sentIcon;
        else if (this.message.deliveryStatus == DeliveryStatus.Read)
        {
            if (showReadIcon)
                statusDrawable = MessageStyles.readIcon;
            else
                statusDrawable = MessageStyles.readRIcon;
        }
        else if (this.message.deliveryStatus == DeliveryStatus.Delivered)
        {
            if (showReadIcon)
                statusDrawable = MessageStyles.unreadIcon;
            else
                statusDrawable = MessageStyles.deliveredIcon;
        }
        else if ((this.message.deliveryStatus == DeliveryStatus.Failed) && (!showReadIcon))
            statusDrawable = MessageStyles.failIcon;

        this.statusIcon.setImageDrawable(statusDrawable);

        this.dateText.setText(DateTimeUtil.formatShortDate(this.context, this.message.timestamp));
        this.senderText.setText(MessageTextFormatter.displayName(sender));

        if(bodyText!=null)
        {
            // An empty or null message body hides the body view; otherwise the body is shown in
            // the styles' content colour.
            if(TextUtils.isEmpty(message.message))
                bodyText.setVisibility(View.GONE);
            else
            {
                bodyText.setVisibility(View.VISIBLE);
                bodyText.setTextColor(this.drawables.contentColor);
                bodyText.setText(message.message);
            }
        }
        // Started after message is replaced, so the task reads the new ad id.
        this.adUpdateTask.start();
    }

    @Override
    public final View createView(LayoutInflater inflater, ViewGroup parent)
    {
        // Inflated without attaching to the parent. createView must run before bindMessage, which
        // uses the cached views without null checks except on bodyText.
        View view = inflater.inflate(R.layout.list_item_message_sharedad, parent, false);

        this.senderText = ((TextView)view.findViewById(R.id.message_sender));
        this.statusIcon = ((ImageView)view.findViewById(R.id.message_status));
        this.dateText = ((TextView)view.findViewById(R.id.message_date));
        this.bodyText = ((LinkifyTextView)view.findViewById(R.id.message_body));
        this.sponsorName = ((TextView)view.findViewById(R.id.message_sharedad_sponsorname));
        this.adHeader = ((TextView)view.findViewById(R.id.message_sharedad_header));
        this.adDescription = ((TextView)view.findViewById(R.id.message_sharedad_description));
        this.adImage = ((ObservingImageView)view.findViewById(R.id.message_adImage));

        // The image's layout params are resized before the view is first laid out.
        AdUtils.resizeAdImage(this.context, this.adImage.getLayoutParams());
        this.adContainer = ((RelativeLayout)view.findViewById(R.id.ad_container));
        this.rootView = view;

        SharedAdClickListener clickListener = new SharedAdClickListener(this);
        this.rootView.setOnClickListener(clickListener);
        this.adDescription.setOnClickListener(clickListener);
        // The body takes its click listener through LinkifyTextView's own setter rather than
        // setOnClickListener.
        bodyText.setOnNonActiveTextClickListener(clickListener);
        SharedAdLongClickListener longClickListener = new SharedAdLongClickListener(this);
        this.rootView.setOnLongClickListener(longClickListener);
        this.adDescription.setOnLongClickListener(longClickListener);
        bodyText.setOnLongClickListener(longClickListener);

        return view;
    }
}
