/*
 * Fills live-location bubbles in a conversation list. createView inflates the layout and caches
 * its child views. bindMessage needs those cached views: it writes the sender, date and delivery
 * icon, then reads the message's invite ticket from InviteTicketCache. It then shows one of three
 * states: loading, expired, or a link-coloured expiry time. The holder is reused across messages,
 * so each path through the ticket part resets the click listeners and button visibility that an
 * earlier bind may have set. For a live outgoing share it also records the invite code as the
 * conversation's outgoing code in BrirotoManager's conversationHelper.
 */
package com.IXTENO.ui.messages;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.IXTENO.BbmLog;
import com.IXTENO.BrirotoManager;
import com.IXTENO.R;
import com.IXTENO.model.BbmdsModel;
import com.IXTENO.model.ContactProfile;
import com.IXTENO.model.MessageInfo;
import com.IXTENO.model.DeliveryStatus;
import com.IXTENO.conversation.MessageTextFormatter;
import com.IXTENO.ui.InlineImageTextView;
import com.IXTENO.ui.activities.ChatBubbleAllocator;
import com.IXTENO.util.DateTimeUtil;
import com.IXTENO.util.TriState;
import com.IXTENO.util.briroto.BrirotoUtils;
import com.IXTENO.util.briroto.InviteTicketCache;
import com.IXTENO.util.briroto.TicketState;
import com.IXTENO.util.timestamp.TimestampFormatter;
import com.IXTENO.util.timestamp.TimestampScheduler;
import com.briroto.android.api.GBriroto;

public final class RealtimeLocationHolder
implements BubbleHolder
{
    /**
     * Passed to MessageBackgrounds when the bubble background is applied.
     */
    private final ChatBubbleAllocator activity;
    private final BbmdsModel dataSource;
    private final MessageStyles drawables;
    protected TextView dateText;
    protected TextView expireTimeText;
    protected ImageView brirotoIcon;
    /**
     * Replaced by each bindMessage and null until the first one. statusDrawable, showExpired and
     * both click listener types read it.
     */
    MessageInfo message;
    protected ImageView statusIcon;
    protected InlineImageTextView senderText;
    protected View rootView;
    protected Button viewBrirotoButton;
    /**
     * Package-visible so the click listeners can use it. They cast it to ConversationActivity, so
     * the holder must be built with that activity as its context.
     */
    final Context context;

    public RealtimeLocationHolder(Context context, BbmdsModel model, MessageStyles styles, ChatBubbleAllocator bubbleAllocator)
    {
        this.context = context;
        this.dataSource = model;
        this.drawables = styles;
        this.activity = bubbleAllocator;
    }

    /**
     * Picks the delivery-status icon for the bound message; null means no icon. When showReadIcon is
     * true, outgoing Read and Delivered use other icons and Failed gets no icon.
     */
    private Drawable statusDrawable(boolean showReadIcon)
    {
        Drawable drawable;
        // Incoming messages get only the read or unread icon, whatever showReadIcon is.
        if (this.message.incoming)
        {
            if (this.message.deliveryStatus == DeliveryStatus.Read)
                drawable = MessageStyles.readIcon;
            else
                drawable = MessageStyles.unreadIcon;
        }
        else
        {
            // An outgoing status that matches none of the branches below keeps this null.
            drawable = null;
            if (this.message.deliveryStatus == DeliveryStatus.Pending)
                drawable = MessageStyles.clockIcon;
            else if (this.message.deliveryStatus == DeliveryStatus.Sending)
                drawable = MessageStyles.sendingIcon;
            else if (this.message.deliveryStatus == DeliveryStatus.Sent)
                drawable = MessageStyles.sentIcon;
            else if (this.message.deliveryStatus == DeliveryStatus.Read)
            {
                if (showReadIcon)
                    drawable = MessageStyles.readIcon;
                else
                    drawable = MessageStyles.readRIcon;
            }
            else if (this.message.deliveryStatus == DeliveryStatus.Delivered)
            {
                if (showReadIcon)
                    drawable = MessageStyles.unreadIcon;
                else
                    drawable = MessageStyles.deliveredIcon;
            }
            else if ((this.message.deliveryStatus == DeliveryStatus.Failed) && (!showReadIcon))
                drawable = MessageStyles.failIcon;
        }
        return drawable;
    }

    @Override
    public final void bindMessage(MessageItem item, boolean showReadIcon)
    {
        // The background is chosen from the item itself, so it can be applied before this.message
        // is replaced.
        MessageBackgrounds.applyBubbleBackground(this.rootView, this.activity, item, showReadIcon);
        this.message = item.data;
        TriState state = this.message.state;
        ContactProfile sender = null;
        // Any state other than YES only logs. The views keep the previous bind's content, although
        // this.message already points at the new item.
        if (state != com.IXTENO.util.TriState.YES)
        {
            BbmLog.logDebugMessage("Shouldn't ever get here. Nonexistent messages have their own item type.");
        }
        else
        {
            sender = this.dataSource.getUser(this.message.senderUri);
            // The icon drawable is set again on every bind.
            this.brirotoIcon.setImageDrawable(this.context.getResources().getDrawable(R.drawable.ic_message_bubble_realtime_location));
            if (this.senderText != null)
                this.senderText.setText(MessageTextFormatter.displayName(sender));
            // A zero or negative timestamp clears the previous date text.
            if (this.dateText != null)
                this.dateText.setText(this.message.timestamp > 0L ? DateTimeUtil.formatShortDate(this.context, this.message.timestamp) : "");
            // A null drawable clears the previous bind's status icon.
            if (this.statusIcon != null)
            {
                this.statusIcon.setImageDrawable(statusDrawable(showReadIcon));
                // The view tag holds a key computed from the same showReadIcon and message that
                // chose the drawable.
                String statusKey = MessageItemHolder.getStatusIconKey(showReadIcon, this.message);
                this.statusIcon.setTag(statusKey);
            }
            if (this.expireTimeText != null)
            {
                // The ticket id comes from the message's text-message context, and the cached
                // ticket state for that id drives the rest of the bind.
                String brirotoId = BrirotoUtils.getBrirotoId(dataSource.getTextMessageContext(this.message.textMessageContextId));
                TicketState brirotoInfo = InviteTicketCache.getInviteState(brirotoId).getValue();
                // MAYBE shows the loading text. The button becomes INVISIBLE and keeps its space,
                // whereas the expired and outgoing paths use GONE.
                if (brirotoInfo.status == TriState.MAYBE)
                {
                    this.expireTimeText.setText(this.context.getString(R.string.briroto_loading));
                    this.expireTimeText.setTextColor(Color.BLACK);
                    this.viewBrirotoButton.setVisibility(View.INVISIBLE);
                    // Click listeners from an earlier binding are cleared before returning.
                    this.expireTimeText.setOnClickListener(null);
                    this.viewBrirotoButton.setOnClickListener(null);
                    this.brirotoIcon.setOnClickListener(null);
                    return;
                }
                // NO is shown exactly like an expired ticket.
                if (brirotoInfo.status == TriState.NO) {
                    showExpired();
                    return;
                }
                GBriroto briroto = BrirotoManager.getInstance().briroto;
                long time1 = briroto.getTime();
                // Remaining time, measured on the Briroto library clock. For example, expireTime
                // 1,000,000 and now 940,000 leave 60,000 ms.
                long time2 = brirotoInfo.expireTime - time1;
                // Any one of three conditions counts as expired: a duration of 0, the expired
                // flag, or no time left. For example, expireTime 1,000,000 with a clock reading of
                // 1,000,000 leaves 0, so the ticket is expired.
                if ((brirotoInfo.duration == 0) || (brirotoInfo.expired) || (time2 <= 0))
                {
                    showExpired();
                }
                else
                {
                    // The remaining time is read again from a second getTime call and added to the
                    // device clock, which turns the library-clock expiry into a device-clock
                    // instant. For example, 60,000 ms left at currentTimeMillis 1,700,000,000,000
                    // gives 1,700,000,060,000.
                    long expiryTimeMillis = new Long(brirotoInfo.expireTime - BrirotoManager.getInstance().briroto.getTime()).longValue();
                    boolean isIncoming = this.message.incoming;
                    long timestamp = System.currentTimeMillis() + expiryTimeMillis;
                    // Integer division by 1000 drops the milliseconds, so 1,700,000,060,500 is
                    // passed on as 1,700,000,060.
                    this.expireTimeText.setText(TimestampScheduler.getInstance().getFormattedTime(this.context, timestamp / 1000, TimestampFormatter.getWeek()));
                    // Only incoming bubbles show the view button; outgoing ones hide it.
                    if (isIncoming)
                    {
                        this.viewBrirotoButton.setVisibility(View.VISIBLE);
                    }
                    else
                    {
                        this.viewBrirotoButton.setVisibility(View.GONE);
                        String conversationUri = MessageTextFormatter.conversationUri(message.conversationId);
                        // The invite code is stored only when the conversation has no outgoing
                        // entry yet, so a code that is already registered is kept.
                        if (!BrirotoManager.getInstance().conversationHelper.hasOutgoing(conversationUri)) {
                            BrirotoManager.getInstance().conversationHelper.setOutgoing(conversationUri, brirotoInfo.inviteCode);
                        }
                    }
                    // The blue link colour marks the expiry time as tappable. The loading and
                    // expired paths set it back to black.
                    this.expireTimeText.setTextColor(this.context.getResources().getColor(R.color.blue_link));
                    this.expireTimeText.setClickable(true);
                    // One listener, holding this bind's ticket state, serves the expiry text, the
                    // button and the icon.
                    BrirotoClickListener clickListener = new BrirotoClickListener(this, brirotoInfo);
                    if (this.expireTimeText != null)
                        this.expireTimeText.setOnClickListener(clickListener);
                    if (this.viewBrirotoButton != null)
                        this.viewBrirotoButton.setOnClickListener(clickListener);
                    if (this.brirotoIcon != null)
                        this.brirotoIcon.setOnClickListener(clickListener);
                }
            }
        }
    }

    @Override
    public final View createView(LayoutInflater inflater, ViewGroup parent)
    {
        // Inflated without attaching to the parent. Every child view that bindMessage uses is
        // cached here, so createView must run before the first bind.
        View view = inflater.inflate(R.layout.list_item_message_realtime_location, parent, false);
        this.senderText = ((InlineImageTextView)view.findViewById(R.id.message_realtime_location_sender));
        this.dateText = ((TextView)view.findViewById(R.id.message_realtime_location_date));
        this.brirotoIcon = ((ImageView)view.findViewById(R.id.message_realtime_location_briroto_icon));
        this.statusIcon = ((ImageView)view.findViewById(R.id.message_realtime_location_status));
        this.expireTimeText = ((TextView)view.findViewById(R.id.message_realtime_location_expire_time));
        this.viewBrirotoButton = ((Button)view.findViewById(R.id.message_realtime_location_view_briroto_button));

        // rootView receives the bubble background on each bind.
        this.rootView = view;
        return view;
    }

    /**
     * Shows the expired text in black and hides the button. Incoming bubbles lose all three tap
     * targets, while outgoing ones keep only the icon, wired to ExpiredBrirotoClickListener.
     */
    private void showExpired()
    {
        this.expireTimeText.setText(this.context.getString(R.string.briroto_expired));
        this.expireTimeText.setTextColor(Color.BLACK);
        this.viewBrirotoButton.setVisibility(View.GONE);
        if (this.message.incoming)
        {
            this.expireTimeText.setOnClickListener(null);
            this.viewBrirotoButton.setOnClickListener(null);
            this.brirotoIcon.setOnClickListener(null);
        }
        else
        {
            ExpiredBrirotoClickListener clickListener = new ExpiredBrirotoClickListener(this);
            this.brirotoIcon.setOnClickListener(clickListener);
            this.expireTimeText.setOnClickListener(null);
            this.viewBrirotoButton.setOnClickListener(null);
        }
    }
}
