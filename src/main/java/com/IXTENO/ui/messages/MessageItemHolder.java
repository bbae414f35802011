/*
 * Builds and fills one chat-message row. createView inflates the incoming or outgoing layout and
 * caches its child views, and bindMessage then writes a MessageItem into those cached views, so
 * createView must run first. Sender name and avatar come from the conversation model. They come
 * from the selected channel instead when the channel is loaded and the viewer is a subscriber
 * seeing an incoming message or the owner seeing an outgoing one. The status icon key comes from
 * the static getStatusIconKey, which MessageWithContextHolder also calls, and MessageStyles turns
 * it into a drawable. In bindMessage every child view is null-checked.
 */
package com.IXTENO.ui.messages;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.IXTENO.BbmLog;
import com.IXTENO.R;
import com.IXTENO.model.BbmdsModel;
import com.IXTENO.model.ChannelInfo;
import com.IXTENO.model.ContactProfile;
import com.IXTENO.model.MessageInfo;
import com.IXTENO.model.DeliveryStatus;
import com.IXTENO.model.MessageType;
import com.IXTENO.model.OutgoingState;
import com.IXTENO.conversation.MessageTextFormatter;
import com.IXTENO.ui.AvatarView;
import com.IXTENO.ui.InlineImageTextView;
import com.IXTENO.ui.activities.ChatBubbleAllocator;
import com.IXTENO.util.DateTimeUtil;
import com.IXTENO.util.TriState;

/**
 * ViewHolder for instances of {@link MessageItem}.
 */
public final class MessageItemHolder implements BubbleHolder {
    /**
     * Selects only which layout createView inflates; avatar and sender choices in bindMessage use
     * message.incoming instead.
     */
    private final boolean isIncoming;
    private final Context context;
    private final MessageStyles styles;
    private final ChatBubbleAllocator activity;
    /**
     * When false the avatar is hidden with GONE, and the header logic never resizes it.
     */
    private final boolean showAvatar;
    
	/**
	 * Read on every bind; its value must be non-null because its triState is read without a check.
	 */
	private final com.IXTENO.async.Value<ChannelInfo> userSource;

    private AvatarView photoView;

    private View rootView;
    private TextView senderView;
    TextView dateView;
    ImageView statusView;
    private InlineImageTextView bodyView;
    /**
     * Source of sender profiles and, through MessageTextFormatter, of recall status text.
     */
    private final BbmdsModel conversation;
    private final View.OnTouchListener touchListener;

    public MessageItemHolder(Context context, boolean isIncoming, BbmdsModel conversation,
            MessageStyles styles, ChatBubbleAllocator activity, View.OnTouchListener touchListener,
            boolean shouldShowAvatar, 
    		com.IXTENO.async.Value<ChannelInfo> selectedUser) {
        this.isIncoming = isIncoming;
        this.conversation = conversation;
        this.context = context;

        this.styles = styles;
        this.activity = activity;
        this.touchListener = touchListener;
        this.showAvatar = shouldShowAvatar;

		userSource = selectedUser;

    }

    @Override
    public final View createView(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        View v;
        if (!isIncoming) {
            v = layoutInflater.inflate(R.layout.list_item_message_outgoing, viewGroup, false);
        } else {
            v = layoutInflater.inflate(R.layout.list_item_message_incoming, viewGroup, false);
        }

        // These lookups may yield null for views missing from a layout, which bindMessage
        // tolerates, but message_body is used at once and must exist in both layouts.
        photoView = (AvatarView) v.findViewById(R.id.message_photo);
        senderView = (TextView) v.findViewById(R.id.message_sender);
        dateView = (TextView) v.findViewById(R.id.message_date);
        statusView = (ImageView) v.findViewById(R.id.message_status);

        bodyView = (InlineImageTextView) v.findViewById(R.id.message_body);
        bodyView.setOnTouchListener(touchListener);

        rootView = v;
        return v;
    }

    /**
     * Fills the cached views from messageItem.data; showReadIcon affects both the bubble
     * background and the outgoing status icon. rootView and the child views come from createView,
     * so it must have run on this holder.
     */
    @Override
    public final void bindMessage(MessageItem messageItem, boolean showReadIcon) {

        // Applies the bubble background to the message view
        MessageBackgrounds.applyBubbleBackground(rootView, activity, messageItem, showReadIcon);

        final MessageInfo message = messageItem.data;
		// A message whose state is not YES only gets the background and a debug log, so the
		// recycled views keep whatever the previous bind left in them.
		if (message.state != com.IXTENO.util.TriState.YES) {
			BbmLog
					.logDebugMessage("Shouldn't ever get here. Nonexistent messages have their own item type.");
        } else {
            // Looked up by senderUri even when the channel's name and photo end up replacing it.
            ContactProfile sender = conversation.getUser(message.senderUri);

            // Whether the message may be shown as coming from the channel
			ChannelInfo channelInfo = userSource.getValue();
			// A loaded channel (triState YES) only enables channel attribution. The subscriber/owner test below
			// decides it per message.
			boolean sentFromChannel = channelInfo.triState == TriState.YES;

            // Drives both the status icon's visibility and the body text below.
            OutgoingState recallStatus = message.recallStatus;

            if (photoView != null) {

                if (showAvatar) {
                    photoView.setVisibility(View.VISIBLE);

					// Example: a subscriber viewing an incoming message, or the owner viewing an
					// outgoing one, sees the channel photo; a subscriber who is not the owner sees
					// the sender's own avatar on outgoing messages.
					boolean useChannelPhoto = false;
					if (sentFromChannel
							&& ((channelInfo.isSubscriber && message.incoming) || (channelInfo.isOwner && !message.incoming))) {
						useChannelPhoto = true;
					}
					if (useChannelPhoto) {
						photoView.setContent(channelInfo);
					} else {
						photoView.setContent(sender);
					}
					photoView.setAnimationAllowed(false);
                } else {
                    photoView.setVisibility(View.GONE);
                }
            }

			// Same condition as the avatar choice, so when both views are shown they name the same
			// party.
			if (senderView != null && sentFromChannel
					&& ((channelInfo.isSubscriber && message.incoming) || (channelInfo.isOwner && !message.incoming))) {
				senderView.setText(channelInfo.displayName);
			} else if (senderView != null) {
                senderView.setText(MessageTextFormatter.displayName(sender));
            }

            if (statusView != null) {
                // The key is also stored as the view's tag, so the shown icon can be read back
                // from the view without comparing drawables.
                String statusKey = getStatusIconKey(showReadIcon, message);
                statusView.setImageDrawable(MessageStyles.getIcon(statusKey));
                statusView.setTag(statusKey);

                // Recalled messages keep the icon's space (INVISIBLE, not GONE) so the layout does
                // not shift; setVisibility is called only when the value changes.
                int statusVisibility = OutgoingState.Recalled == recallStatus ? View.INVISIBLE : View.VISIBLE;
                if (statusView.getVisibility() != statusVisibility) {
                    statusView.setVisibility(statusVisibility);
                }
            }

            if (bodyView != null) {
                if (MessageType.Ping == message.messageType) {
                    // Ping messages show up with highlighted text
                    bodyView.setTextColor(styles.pingColor);
                    bodyView.setText(context.getString(R.string.conversation_ping));
                } else if (MessageType.Broadcast == message.messageType) {
                    // Broadcasts use their own text color
                    bodyView.setTextColor(styles.broadcastColor);
                    bodyView.setText(message.message);
                } else {
                    // Any recall state other than Unspecified replaces the text with a status
                    // string; Failed keeps the normal content color, every other state uses the
                    // recall color.
                    if (OutgoingState.Unspecified != recallStatus) {
                        bodyView.setTextColor(recallStatus == OutgoingState.Failed ? styles.contentColor  : styles.recallColor);
                        bodyView.setText(MessageTextFormatter.statusText(context, conversation, message));
                    } else {
                        bodyView.setTextColor(styles.contentColor);
                        bodyView.setText(message.message);
                    }
                }
            }

            if (dateView != null) {
                // A timestamp of zero or less shows an empty date rather than a formatted epoch.
                dateView.setText(message.timestamp > 0 ? DateTimeUtil.formatShortDate(context, message.timestamp) : "");
            }

            // Header visibility is managed only when the layout has all three views.
            if (photoView != null && senderView != null && dateView != null) {
                // With showHeader true the avatar, name and date are hidden; the avatar becomes
                // INVISIBLE with height 0, keeping its width but no height, which overrides the
                // VISIBLE set earlier in this bind.
                if (messageItem.showHeader) {
                    if (showAvatar) {
                        photoView.setVisibility(View.INVISIBLE);
                        // The cast requires the avatar's parent to be a RelativeLayout.
                        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)photoView.getLayoutParams();
                        params.height = 0;
                        photoView.setLayoutParams(params);
                    }

                    senderView.setVisibility(View.GONE);
                    dateView.setVisibility(View.GONE);
                } else {
                    if (showAvatar) {
                        photoView.setVisibility(View.VISIBLE);
                        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)photoView.getLayoutParams();
                        // Restores the height that a previous bind of this recycled row may have
                        // set to 0.
                        params.height = (int)context.getResources().getDimension(
                                R.dimen.conversation_chat_bubble_avatar_size);
                        photoView.setLayoutParams(params);
                    }
                    senderView.setVisibility(View.VISIBLE);
                    dateView.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Maps direction, type and delivery status to a key in the MessageStyles icon table. Incoming
     * broadcasts and plain messages get read or unread by whether the status is Read; incoming
     * pings get the ping icon. Outgoing broadcasts work the same way; other outgoing messages go
     * by delivery status, where showReadIcon turns both Read and Delivered into the read icon.
     * Example: outgoing Delivered gives message_icon_delivered when showReadIcon is false,
     * message_icon_read when true. Failed with showReadIcon, or an unlisted status, leaves an
     * empty key that matches no icon, so getIcon returns null and the view shows no image.
     */
    public static String getStatusIconKey(boolean showReadIcon, MessageInfo message) {
        String statusKey = "";
        DeliveryStatus messageStatus = message.deliveryStatus;
        if (message.incoming) {
            if (MessageType.Broadcast == message.messageType) {
                statusKey = messageStatus == DeliveryStatus.Read
                        ? "message_icon_broadcast_read" : "message_icon_broadcast_unread";
            } else if(MessageType.Ping == message.messageType) {
                statusKey = "message_icon_ping";
            } else {
                statusKey = messageStatus == DeliveryStatus.Read
                        ? "message_icon_read" : "message_icon_unread";
            }
        } else {
            if (MessageType.Broadcast == message.messageType) {
                statusKey = messageStatus == DeliveryStatus.Read
                        ? "message_icon_broadcast_read" : "message_icon_broadcast_unread";
            } else if (messageStatus == DeliveryStatus.Pending) {
                statusKey = "message_icon_pending";
            } else if (messageStatus == DeliveryStatus.Sending) {
                statusKey = "message_icon_sending";
            } else if (messageStatus == DeliveryStatus.Sent) {
                statusKey = "message_icon_sent";
            } else if (messageStatus == DeliveryStatus.Read) {
                statusKey = showReadIcon ? "message_icon_read" : "message_icon_r";
            } else if (messageStatus == DeliveryStatus.Delivered) {
                statusKey = showReadIcon ? "message_icon_read" : "message_icon_delivered";
            } else if (messageStatus == DeliveryStatus.Failed && !showReadIcon) {
                statusKey = "message_icon_fail";
            }
        }
        return statusKey;
    }
}
