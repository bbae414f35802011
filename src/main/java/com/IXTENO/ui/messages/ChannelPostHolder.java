/*
 * Binds a chat bubble that shows a channel post shared into a conversation. createView inflates
 * the layout, keeps the status and body views, and attaches a ChannelPostClickListener that reads
 * this holder's package-visible fields. bindMessage sets the bubble background and delivery icon,
 * then looks up the message's text-message context in the model. When that context is loaded, it
 * copies the post's JSON fields into the view and into data, channelUri, postId and
 * conversationId. Otherwise it clears them, so the click listener sees null data and does nothing.
 * createView must run before bindMessage, because binding writes into the views it stores.
 */
package com.IXTENO.ui.messages;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.IXTENO.R;
import com.IXTENO.conversation.MessageTextFormatter;
import com.IXTENO.model.BbmdsModel;
import com.IXTENO.model.ContactProfile;
import com.IXTENO.model.MessageInfo;
import com.IXTENO.model.DeliveryStatus;
import com.IXTENO.model.RecentUpdateContent;
import com.IXTENO.ui.ChannelPostMessageView;
import com.IXTENO.ui.activities.ChatBubbleAllocator;
import com.IXTENO.util.PostImage;
import com.IXTENO.util.PostImageSelector;
import com.IXTENO.util.StringUtil;
import com.IXTENO.util.TriState;
import com.IXTENO.util.image.ImageUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public final class ChannelPostHolder implements BubbleHolder {
    /**
     * Shared placeholder, so message is never null before the first bind.
     */
    private static MessageInfo defaultMessage = new MessageInfo();

    private ImageView statusView;
    private TextView bodyView;
    private View.OnTouchListener touchListener = null;
    /**
     * Replaced by the bound item's MessageInfo on each bindMessage.
     */
    private MessageInfo message = defaultMessage;

    final Context context;

    private final BbmdsModel store;
    private final ChatBubbleAllocator hostActivity;
    private final MessageStyles dataCache;

    private ChannelPostMessageView postView;

    private PostImage imageLayout;
    
    /**
     * JSON of the shared post from the last successful bind, or null; the click listener reads it,
     * together with the three fields below.
     */
    JSONObject data;
    String channelUri;
    String postId;
    String conversationId;

    public ChannelPostHolder(Context context, BbmdsModel model, ChatBubbleAllocator listener, View.OnTouchListener touchLink,
            MessageStyles cache) {
        this.context = context;
        this.store = model;
        this.hostActivity = listener;
        this.touchListener = touchLink;
        this.dataCache = cache;
    }

    @Override
    public final View createView(LayoutInflater inflater, ViewGroup parent) {
        // The layout root must be a ChannelPostMessageView, because the bind calls its setters
        // directly.
        postView = (ChannelPostMessageView) inflater.inflate(R.layout.list_item_message_channel_post, parent, false);
        statusView = (ImageView) postView.findViewById(R.id.message_status);
        bodyView = (TextView) postView.findViewById(R.id.message_body);
        
        bodyView.setOnTouchListener(touchListener);
        // One listener per holder; it reads the holder's fields when clicked, so it always acts on
        // the most recent bind.
        postView.setOnClickListener(new ChannelPostClickListener(this));

        return postView;
    }

    @Override
    public final void bindMessage(MessageItem messageItem, boolean afterAnotherBbmMessage) {
        // Stored before the icon logic below, which reads this field.
        message = messageItem.data;

        // Set bubble background
        MessageBackgrounds.applyBubbleBackgroundNoPadding(postView, hostActivity, messageItem, afterAnotherBbmMessage);

        // Update message status icon, if needed
        imageLayout = null;
        if (statusView != null) {

            Drawable statusIcon = null;

            // Incoming messages show only a read or unread icon. For outgoing messages the icon
            // depends on the status and, for Read, Delivered and Failed, on whether this bubble
            // follows another message. For example, a Failed message after another message gets no
            // icon. Any status not listed leaves the icon null, which clears the view.
            if (message.incoming) {
                statusIcon = (message.deliveryStatus == DeliveryStatus.Read ? dataCache.readIcon
                        : dataCache.unreadIcon);
            } else if (message.deliveryStatus == DeliveryStatus.Pending) {
                statusIcon = dataCache.clockIcon;
            } else if (message.deliveryStatus == DeliveryStatus.Sending) {
                statusIcon = dataCache.sendingIcon;
            } else if (message.deliveryStatus == DeliveryStatus.Sent) {
                statusIcon = dataCache.sentIcon;
            } else if (message.deliveryStatus == DeliveryStatus.Read) {
                statusIcon = afterAnotherBbmMessage ? dataCache.readIcon : dataCache.readRIcon;
            } else if (message.deliveryStatus == DeliveryStatus.Delivered) {
                statusIcon = afterAnotherBbmMessage ? dataCache.unreadIcon : dataCache.deliveredIcon;
            } else if (message.deliveryStatus == DeliveryStatus.Failed) {
                statusIcon = afterAnotherBbmMessage ? null : dataCache.failIcon;
            }

            statusView.setImageDrawable(statusIcon);
        }

        // The post content lives in a separate context record keyed by the message's
        // textMessageContextId. Its state tells whether it has loaded.
        RecentUpdateContent update = store.getTextMessageContext(messageItem.data.textMessageContextId);

        final MessageInfo message = messageItem.data;
        final ContactProfile contact = store.getUser(message.senderUri);
        final String messageDisplayName = MessageTextFormatter.displayName(contact);

        //date and name
        postView.setSenderText(messageDisplayName);
        postView.setDateText(message.timestamp);

        // If the update has not loaded, the post fields and texts are cleared so nothing from an
        // earlier bind remains.
        if (update.state == TriState.YES) {
        	// optString returns an empty string for a missing key, so channelUri and postId are
        	// never null in this branch.
        	data = update.sharedChannelPost;
        	channelUri = data.optString("channelUri");
        	postId = data.optString("postId");
        	// Shows the sender's own text when present; otherwise hides the body and shows the
        	// default placeholder view.
        	if(data.has("sharedText")) {
	        	this.postView.setBodyText(data.optString("sharedText"));
        	} else {
        		//Show placeholder text
        		postView.findViewById(R.id.message_body).setVisibility(View.GONE);
        		postView.findViewById(R.id.default_message_body).setVisibility(View.VISIBLE);
        	}
        	
        	final String channelName = data.optString("channelDisplayName");
        	// optJSONObject yields null for an entry that is not an object, so postImages can hold
        	// nulls.
        	JSONArray images = data.optJSONArray("postImages");
            
        	final ArrayList<JSONObject> postImages = new ArrayList<JSONObject>();
            if (images != null) {
                for (int i=0, i_size=images.length(); i<i_size; i++) {
                    postImages.add(images.optJSONObject(i));
                }
            }
        	
        	String postText = data.optString("postContent");
            String postTitle = data.optString("postTitle");
            boolean channelBadge = data.optBoolean("channelBadge", false);
            
            // This id also serves as the image cache key below and as the conversation id passed
            // when the post is opened.
            conversationId = message.textMessageContextId;
            
            if(postImages.size() > 0) {
            	// PostImageSelector picks one image from the list and supplies its width and
            	// height.
            	imageLayout = PostImageSelector.selectPostImage(postImages, channelUri, postId);
            	postView.getChannelPostImage().setLimitedLengthAnimation(false);
            	
            	int width = imageLayout.width;
                int height = imageLayout.height;
                int maxHeight = ImageUtils.getMaxBitmapDimension(context);

                // Only the height is capped, and the width is scaled to keep the aspect ratio. For
                // example, a 1000x4000 image with a cap of 2048 gives width ceil(2048/4000*1000) =
                // 512 and height 2048.
                if (height > maxHeight) {
                    width = (int) Math.ceil((maxHeight / (double) imageLayout.height) * imageLayout.width);
                    height = maxHeight;
                }
            	
            	imageLayout.loadWithKey(postView.getChannelPostImage(), null, width, height, conversationId);
            } else {
            	//Hide image view
            	postView.getChannelPostImage().setVisibility(View.GONE);
            }
           
            this.postView.setChannelPostText(postText);
            // Hides the title row when the title is blank, including when the key is missing and
            // optString gives an empty string.
            this.postView.setChannelPostTitleVisibility((StringUtil.isBlank(postTitle) ? View.GONE : View.VISIBLE));
            this.postView.setChannelPostTitleText(postTitle);
            this.postView.setChannelNameText(channelName);
            this.postView.setChannelVerified(channelBadge);
        } else {
            // Clearing these makes any click before the context loads a no-op, and it stops stale
            // text from a recycled view from showing.
            data = null;
            channelUri = null;
            postId = null;
            conversationId = null;
            this.postView.setBodyText("");
            this.postView.setChannelPostText("");
            this.postView.setChannelPostTitleText("");
            this.postView.setChannelNameText("");
            this.postView.setChannelVerified(false);
        }
    }
}
