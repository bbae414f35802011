/*
 * Renders a chat bubble for a message that carries a channel invitation. createView inflates the
 * layout once and caches its child views and the preview click handler. bindMessage must run after
 * it, since it writes through those cached views each time it is called. Binding sets the
 * delivery-status icon and reads the sender, the invite and the channel from the data source. The
 * invite view then goes into an invitee state (restricted or subscription-aware) or an inviter
 * state with a status text, or is handed the whole data source when the invite or channel is not
 * present.
 */
package com.IXTENO.ui.messages;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.IXTENO.R;
import com.IXTENO.conversation.MessageTextFormatter;
import com.IXTENO.model.BbmdsModel;
import com.IXTENO.model.ChannelInfo;
import com.IXTENO.model.ChannelInvite;
import com.IXTENO.model.ContactProfile;
import com.IXTENO.model.InviteStatus;
import com.IXTENO.model.MessageInfo;
import com.IXTENO.model.DeliveryStatus;
import com.IXTENO.ui.ChannelInviteMessageView;
import com.IXTENO.ui.ObservingImageView;
import com.IXTENO.ui.activities.ChatBubbleAllocator;
import com.IXTENO.util.StringUtil;
import com.IXTENO.util.TriState;

/**
 * The message field is replaced on every bindMessage call, so handlers created with this item read
 * whichever message was bound last.
 */
public class ChannelInviteMessageItem implements BubbleHolder {
    private final Context         context;
    private final BbmdsModel      dataSource;
    /**
     * The null default is always overwritten by the constructor, which stores the listener it is
     * given, possibly null.
     */
    private View.OnTouchListener touchListener = null;
    private final MessageStyles         colors;
    private final ChatBubbleAllocator  activity;

    private ChannelInviteMessageView inviteView;
    /**
     * These fields are package-private rather than private, so other classes in this package can
     * reach them through this item.
     */
    ObservingImageView         avatarView;
    private TextView           bodyView;
    TextView                   inviteStatusView;
    Button                     joinButton;
    Button                     previewButton;
    ImageView                  statusView;
    final MessageActionListener clickListener;

    /**
     * Starts as a shared empty MessageInfo so reads before the first bindMessage do not meet null.
     * The static defaultMessage is initialized when the class loads, before any instance exists,
     * even though it is declared below.
     */
    MessageInfo message = defaultMessage;
    private static MessageInfo defaultMessage = new MessageInfo();

    public ChannelInviteMessageItem(Context context, BbmdsModel dataSource, ChatBubbleAllocator activity, MessageActionListener clickListener,
            View.OnTouchListener listener, MessageStyles colors) {
        this.context = context;
        this.dataSource = dataSource;
        this.activity = activity;
        this.clickListener = clickListener;
        this.touchListener = listener;
        this.colors = colors;
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup parent) {
        // With attachToRoot false, the caller adds the view to the list; parent is used only to
        // resolve the root's layout parameters.
        View view = inflater.inflate(R.layout.list_item_message_channel_invite, parent, false);
        this.statusView = (ImageView) view.findViewById(R.id.message_status);
        this.bodyView = (TextView) view.findViewById(R.id.message_body);
        this.bodyView.setOnTouchListener(this.touchListener);
        this.avatarView = (ObservingImageView) view.findViewById(R.id.channel_avatar);
        // The avatar may be missing from the layout and is null-checked, but the body and the
        // preview button are used without a check and must exist.
        if (this.avatarView != null) {
            this.avatarView.setAnimationAllowed(false);
        }
        inviteStatusView = (TextView) view.findViewById(R.id.invite_status);

        this.joinButton = (Button) view.findViewById(R.id.invite_join);

        this.previewButton = (Button) view.findViewById(R.id.invite_preview);
        this.previewButton.setOnClickListener(new PreviewClickHandler(this));

        // The layout's root element must be a ChannelInviteMessageView, or this cast throws
        // ClassCastException.
        this.inviteView = (ChannelInviteMessageView) view;

        return view;
    }

    @Override
    public void bindMessage(MessageItem conversationItem, boolean isPreferringMultiline) {
        message = conversationItem.data;

        MessageBackgrounds.applyBubbleBackground(inviteView, activity, conversationItem, isPreferringMultiline);

        // Example: an outgoing Read message gets readIcon when multiline is preferred and
        // readRIcon otherwise. An outgoing Failed message in multiline mode, or any status not
        // listed, leaves the drawable null, so setImageDrawable clears any icon set by an earlier
        // bind.
        if (statusView != null) {
            Drawable statusDrawable = null;
            if (message.incoming) {
                if (message.deliveryStatus == DeliveryStatus.Read) {
                    statusDrawable = MessageStyles.readIcon;
                } else {
                    statusDrawable = MessageStyles.unreadIcon;
                }
            } else {
                if (message.deliveryStatus == DeliveryStatus.Pending) {
                    statusDrawable = MessageStyles.clockIcon;
                } else if (message.deliveryStatus == DeliveryStatus.Sending) {
                    statusDrawable = MessageStyles.sendingIcon;
                } else if (message.deliveryStatus == DeliveryStatus.Sent) {
                    statusDrawable = MessageStyles.sentIcon;
                } else if (message.deliveryStatus == DeliveryStatus.Read) {
                    statusDrawable = isPreferringMultiline ? MessageStyles.readIcon : MessageStyles.readRIcon;
                } else if (message.deliveryStatus == DeliveryStatus.Delivered) {
                    statusDrawable = isPreferringMultiline ? MessageStyles.unreadIcon : MessageStyles.deliveredIcon;
                } else if (message.deliveryStatus == DeliveryStatus.Failed && !isPreferringMultiline) {
                    statusDrawable = MessageStyles.failIcon;
                }
            }
            statusView.setImageDrawable(statusDrawable);
        }

        // This local shadows the field but holds the same object assigned above.
        MessageInfo message = conversationItem.data;
        // With an empty invitation id the sender, date and channel parts of the invite view are
        // left as they were.
        if (!TextUtils.isEmpty(message.channelInvitationId)) {
            ContactProfile contact = dataSource.getUser(message.senderUri);
            this.inviteView.setSenderText(MessageTextFormatter.displayName(contact));
            this.inviteView.setDateText(message.timestamp);

            ChannelInvite channelInvite = dataSource.getChannelInvite(message.channelInvitationId);
            // Only an invite whose state is YES is shown in detail; any other state hands the data
            // source to the invite view instead.
            if (channelInvite.state == TriState.YES) {
                this.inviteView.setBodyText(channelInvite.inviteMessage);

                ChannelInfo channelInfo = dataSource.getChannel(channelInvite.channelUri);
                if (channelInfo.triState == TriState.YES) {
                    this.joinButton.setOnClickListener(new JoinClickHandler(this, channelInfo));

                    // A channel whose display name is blank, for example only spaces, is shown by
                    // its pin instead.
                    String channelName = StringUtil.isBlank(channelInfo.displayName) ? channelInfo.pin : channelInfo.displayName;
                    this.inviteView.setChanneNameText(channelName);
                    this.inviteView.setChanneDescriptionText(channelInfo.description);
                    this.inviteView.setChannelAvatar(channelInfo);

                    // The invitee sees no status text. A restricted channel takes precedence over
                    // the subscription check.
                    if (channelInvite.incoming) {
                        this.inviteView.setInviteStatusText("");
                        if (channelInfo.isRestricted) {
                            this.inviteView.setInviteeRestritedState();
                        } else {
                            // The invitee counts as subscribed if the invite was accepted or the
                            // user already owns or subscribes to the channel.
                            boolean isSubscribed = channelInvite.status == InviteStatus.Accepted || channelInfo.isOwner
                                    || channelInfo.isSubscriber;
                            this.inviteView.setInviteeState(isSubscribed);
                        }
                    } else {
                        // Error maps to the error string and Accepted to the accepted string;
                        // every other status, not only pending, shows the pending string.
                        int inviteStatusTextId = channelInvite.status == InviteStatus.Error ? R.string.channel_invite_status_error
                                : channelInvite.status == InviteStatus.Accepted ? R.string.channel_invite_status_accepted
                                : R.string.channel_invite_status_pending;
                        this.inviteView.setInviteStatusText(inviteStatusTextId);
                        this.inviteView.setInviterState();
                    }
                } else {
                    this.inviteView.setChannel(dataSource);
                }
            } else {
                this.inviteView.setChannel(dataSource);
            }
        }
    }
}
