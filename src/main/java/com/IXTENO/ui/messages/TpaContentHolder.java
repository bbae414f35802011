/*
 * Builds and fills a chat row for a partner-app message, whose text context names a partner app
 * and carries its message text. createView inflates one layout for both directions and caches its
 * views. bindMessage clears them, then fills sender, date, app message, custom message, vendor
 * icon and status icon from the MessageInfo and its text context. The bound message, textContext
 * and tpaApp are kept as fields: the TpaClickHandler created per bind reads textContext and tpaApp
 * on a tap, and getStatusDrawable reads message.
 */
package com.IXTENO.ui.messages;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.IXTENO.Alaska;
import com.IXTENO.BbmLog;
import com.IXTENO.R;
import com.IXTENO.model.AppInfo;
import com.IXTENO.model.BbmdsModel;
import com.IXTENO.model.ContactProfile;
import com.IXTENO.model.MessageInfo;
import com.IXTENO.model.DeliveryStatus;
import com.IXTENO.model.RecentUpdateContent;
import com.IXTENO.conversation.MessageTextFormatter;
import com.IXTENO.ui.InlineImageTextView;
import com.IXTENO.ui.activities.ChatBubbleAllocator;
import com.IXTENO.util.DateTimeUtil;
import com.IXTENO.util.PartnerAppUtils;

public class TpaContentHolder implements BubbleHolder {

    /**
     * Set by each bind; getStatusDrawable reads it, so a bind must precede any call.
     */
    private MessageInfo message;
    protected InlineImageTextView senderView;
    protected TextView dateView;
    protected ImageView vendorIconView;
    protected ImageView statusIconView;
    protected TextView messageView;
    protected TextView customMessageView;
    /**
     * Package-visible so TpaClickHandler can read it when tapped.
     */
    RecentUpdateContent textContext;
    /**
     * Package-visible for TpaClickHandler; reset to null at the start of each bind and then looked
     * up by partner app id.
     */
    AppInfo tpaApp;
    protected View rootView;
    /**
     * Also used by TpaClickHandler to show dialogs and start the partner activity.
     */
    final Context context;

    private final ChatBubbleAllocator activity;
    private final BbmdsModel conversation;

    public TpaContentHolder(Context context, BbmdsModel conversation, ChatBubbleAllocator activity) {
        this.context = context;
        this.conversation = conversation;
        this.activity = activity;
    }

    @Override
    public final View createView(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        View v = layoutInflater.inflate(R.layout.list_item_message_tpa_content, viewGroup, false);
        rootView = v;

        senderView = (InlineImageTextView)v.findViewById(R.id.message_tpa_content_sender);
        dateView = (TextView)v.findViewById(R.id.message_tpa_content_date);
        vendorIconView = (ImageView)v.findViewById(R.id.message_tpa_content_vendor_icon);
        statusIconView = (ImageView)v.findViewById(R.id.message_tpa_content_status);
        messageView = (TextView) v.findViewById(R.id.message_tpa_content_message);
        customMessageView = (TextView) v.findViewById(R.id.message_tpa_content_custom_message);

        return v;
    }

    @Override
    public final void bindMessage(MessageItem messageItem, boolean showReadIcon) {

        // Rows are recycled, so the texts, vendor image and click listeners of a prior bind are
        // cleared first; an early return then leaves none of them behind.
        senderView.setText("");
        dateView.setText("");
        messageView.setText("");
        customMessageView.setText("");
        vendorIconView.setImageDrawable(null);

        messageView.setOnClickListener(null);
        customMessageView.setOnClickListener(null);
        vendorIconView.setOnClickListener(null);

        // textContext needs no reset because it is reassigned below and is null whenever the bind
        // returns early.
        tpaApp = null;

        // Applies the bubble background to the message view
        MessageBackgrounds.applyBubbleBackground(rootView, activity, messageItem, showReadIcon);

        message = messageItem.data;
        if (message.state != com.IXTENO.util.TriState.YES) {
            BbmLog.logDebugMessage("Shouldn't ever get here. Nonexistent messages have their own item type.");
        } else {
            ContactProfile senderContact = conversation.getUser(message.senderUri);

            if (senderView != null) {
                senderView.setText(MessageTextFormatter.displayName(senderContact));
            }

            if (dateView != null) {
                dateView.setText(message.timestamp > 0 ? DateTimeUtil.formatShortDate(context, message.timestamp) : "");
            }

            textContext = conversation.getTextMessageContext(message.textMessageContextId);
            // Without a context the row stops here with only sender and date filled, no click
            // handler and the status icon untouched.
            if (textContext == null) {
                BbmLog.logInfoMessage("TextMessageContext cannot be empty.", TpaContentHolder.class);
                return;
            }

            // The app id from the context selects the partner app in the message model; one
            // handler instance is shared by all three clickable views.
            final String partnerAppId = PartnerAppUtils.getAppId(textContext);

            tpaApp = Alaska.getMessageModel().getPartnerApp(partnerAppId);

            TpaClickHandler tpaClickHandler = new TpaClickHandler(this, partnerAppId);

            if (messageView != null) {
                String partnerAppMessage = PartnerAppUtils.getAppMessage(textContext);
                // A null app message leaves the view empty and not clickable.
                if (partnerAppMessage != null) {
                    messageView.setText(partnerAppMessage);
                    messageView.setOnClickListener(tpaClickHandler);
                }
            }

            if (customMessageView != null) {
                String userCustomMessage = PartnerAppUtils.getUserCustomMessage(textContext);
                // Whitespace-only text counts as empty and hides the view.
                if (!TextUtils.isEmpty(userCustomMessage.trim())) {
                    customMessageView.setVisibility(View.VISIBLE);
                    customMessageView.setText(userCustomMessage);
                    customMessageView.setOnClickListener(tpaClickHandler);

                } else {
                    customMessageView.setVisibility(View.GONE);
                }
            }

            PartnerAppUtils.setPartnerImage(tpaApp, vendorIconView);

            if (vendorIconView != null) {
                vendorIconView.setOnClickListener(tpaClickHandler);

            }

            // A null drawable clears the previous bind's status icon.
            if (statusIconView != null) {
                statusIconView.setImageDrawable(this.getStatusDrawable(showReadIcon));
            }

            BbmLog.logDebugMessage("setMessage: message: " + message.message + " timestamp: " + message.timestamp +
                    " sender: " + MessageTextFormatter.displayName(senderContact), TpaContentHolder.class);
        }
    }

    /**
     * Chooses the drawable directly rather than through getStatusIconKey. Incoming messages get
     * the read or unread icon; outgoing ones go by delivery status, with Read showing the read
     * icon when showReadIcon is set and the r icon otherwise. Unlike getStatusIconKey, Delivered
     * with showReadIcon gives the unread icon, and pings and broadcasts get no special icon.
     * Example: outgoing Sent gives sentIcon whatever showReadIcon is. Failed with showReadIcon, or
     * an unlisted status, returns null.
     */
    private Drawable getStatusDrawable(boolean showReadIcon) {
        Drawable statusIcon = null;
        if (message.incoming) {
            statusIcon = message.deliveryStatus == DeliveryStatus.Read
                    ? MessageStyles.readIcon : MessageStyles.unreadIcon;
        } else if (message.deliveryStatus == DeliveryStatus.Pending) {
            statusIcon = MessageStyles.clockIcon;
        } else if (message.deliveryStatus == DeliveryStatus.Sending) {
            statusIcon = MessageStyles.sendingIcon;
        } else if (message.deliveryStatus == DeliveryStatus.Sent) {
            statusIcon = MessageStyles.sentIcon;
        } else if (message.deliveryStatus == DeliveryStatus.Read) {
            statusIcon = showReadIcon ? MessageStyles.readIcon : MessageStyles.readRIcon;
        } else if (message.deliveryStatus == DeliveryStatus.Delivered) {
            statusIcon = showReadIcon ? MessageStyles.unreadIcon : MessageStyles.deliveredIcon;
        } else if (message.deliveryStatus == DeliveryStatus.Failed && !showReadIcon) {
            statusIcon = MessageStyles.failIcon;
        }

        return statusIcon;
    }
}
