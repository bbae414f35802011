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

/**
 * Bubble for a message that carries a shared ad. The ad block is filled by SharedAdUpdateTask
 * after each bind.
 */
public final class SharedAdHolder
implements BubbleHolder
{
    /**
     * Placeholder so message is never null before the first bind, since the listeners and the
     * update task read owner.message.
     */
    private static MessageInfo emptyMessage = new MessageInfo();
    private final ChatBubbleAllocator activity;
    ObservingImageView adImage;
    RelativeLayout adContainer;
    TextView adDescription;
    TextView adHeader;
    private final ObservableMonitor adUpdateTask = new SharedAdUpdateTask(this);
    private LinkifyTextView bodyText;
    private TextView dateText;
    private final MessageStyles drawables;
    final ImageWorker imageLoader;
    /**
     * Fixed per holder. It chooses the incoming icon set and whether a tap opens the ad.
     */
    final boolean incoming;
    MessageInfo message = emptyMessage;
    final Context context;
    ImageView statusIcon;
    private TextView senderText;
    private View rootView;
    TextView sponsorName;

    public SharedAdHolder(Context paramContext, boolean paramBoolean, ImageWorker paramImageWorker, ChatBubbleAllocator paramChatBubbleAllocator, MessageStyles paramMessageStyles)
    {
        this.context = paramContext;
        this.incoming = paramBoolean;
        this.imageLoader = paramImageWorker;
        this.activity = paramChatBubbleAllocator;
        this.drawables = paramMessageStyles;
    }

    @Override
    public final void bindMessage(MessageItem paramMessageItem, boolean paramBoolean)
    {
        this.message = paramMessageItem.data;

        ContactProfile localContactProfile = Alaska.getMessageModel().getUser(this.message.senderUri);
        MessageBackgrounds.applyBubbleBackgroundNoPadding(this.rootView, this.activity, paramMessageItem, paramBoolean);

        Drawable localObject = null;
        // Same icon rules as RealtimeLocationHolder.statusDrawable, but keyed on the holder's
        // incoming flag instead of the message's.
        if (this.incoming)
        {
            if (this.message.deliveryStatus == DeliveryStatus.Read)
                localObject = MessageStyles.readIcon;
            else
                localObject = MessageStyles.unreadIcon;
        }
        else if (this.message.deliveryStatus == DeliveryStatus.Pending)
            localObject = MessageStyles.clockIcon;
        else if (this.message.deliveryStatus == DeliveryStatus.Sending)
            localObject = MessageStyles.sendingIcon;
        else if (this.message.deliveryStatus == DeliveryStatus.Sent)
            localObject = MessageStyles.sentIcon;
        else if (this.message.deliveryStatus == DeliveryStatus.Read)
        {
            if (paramBoolean)
                localObject = MessageStyles.readIcon;
            else
                localObject = MessageStyles.readRIcon;
        }
        else if (this.message.deliveryStatus == DeliveryStatus.Delivered)
        {
            if (paramBoolean)
                localObject = MessageStyles.unreadIcon;
            else
                localObject = MessageStyles.deliveredIcon;
        }
        else if ((this.message.deliveryStatus == DeliveryStatus.Failed) && (!paramBoolean))
            localObject = MessageStyles.failIcon;

        // A null drawable clears any icon left from an earlier binding.
        this.statusIcon.setImageDrawable(localObject);

        // Unlike the location bubble, the date is set even when the timestamp is zero.
        this.dateText.setText(DateTimeUtil.formatShortDate(this.context, this.message.timestamp));
        this.senderText.setText(MessageTextFormatter.displayName(localContactProfile));

        if(bodyText!=null)
        {
            // Empty or null text hides the body.
            if(TextUtils.isEmpty(message.message))
                bodyText.setVisibility(View.GONE);
            else
            {
                bodyText.setVisibility(View.VISIBLE);
                bodyText.setTextColor(this.drawables.contentColor);
                bodyText.setText(message.message);
            }
        }
        // Started after message is assigned, because the task reads owner.message.adId.
        this.adUpdateTask.start();
    }

    @Override
    public final View createView(LayoutInflater paramLayoutInflater, ViewGroup paramViewGroup)
    {
        View localView = paramLayoutInflater.inflate(R.layout.list_item_message_sharedad, paramViewGroup, false);

        this.senderText = ((TextView)localView.findViewById(R.id.message_sender));
        this.statusIcon = ((ImageView)localView.findViewById(R.id.message_status));
        this.dateText = ((TextView)localView.findViewById(R.id.message_date));
        this.bodyText = ((LinkifyTextView)localView.findViewById(R.id.message_body));
        this.sponsorName = ((TextView)localView.findViewById(R.id.message_sharedad_sponsorname));
        this.adHeader = ((TextView)localView.findViewById(R.id.message_sharedad_header));
        this.adDescription = ((TextView)localView.findViewById(R.id.message_sharedad_description));
        this.adImage = ((ObservingImageView)localView.findViewById(R.id.message_adImage));

        // Image layout params are resized before the view is ever laid out.
        AdUtils.resizeAdImage(this.context, this.adImage.getLayoutParams());
        this.adContainer = ((RelativeLayout)localView.findViewById(R.id.ad_container));
        this.rootView = localView;

        // One click listener and one long-click listener are shared by the root, the description
        // and the body.
        SharedAdClickListener localSharedAdClickListener = new SharedAdClickListener(this);
        this.rootView.setOnClickListener(localSharedAdClickListener);
        this.adDescription.setOnClickListener(localSharedAdClickListener);
        bodyText.setOnNonActiveTextClickListener(localSharedAdClickListener);
        SharedAdLongClickListener localSharedAdLongClickListener = new SharedAdLongClickListener(this);
        this.rootView.setOnLongClickListener(localSharedAdLongClickListener);
        this.adDescription.setOnLongClickListener(localSharedAdLongClickListener);
        bodyText.setOnLongClickListener(localSharedAdLongClickListener);

        return localView;
    }
}
