/*
 * Builds the chat widget's rows: ChatItemsLoader supplies the entries, and bindItem fills one
 * chat-row layout per entry, for either a group conversation (isRemote) or a local conversation.
 * Each row gets a click fill-in intent naming its conversation, up to four avatars or a
 * participant count, and a title kept in a normal and a bold copy, of which only one is shown. It
 * also gets a message preview, a status icon and a short date; a one-to-one chat with an active or
 * connected call shows the call status instead. keyOf gives the key that WidgetUpdateTask turns
 * into the row's stable id, and isUpdatePaused holds rows back while either conversation list
 * reports isLoaded().
 */
package com.IXTENO.ui.widget;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.RemoteViews;

import com.IXTENO.Alaska;
import com.IXTENO.R;
import com.IXTENO.async.Value;
import com.IXTENO.call.CallManager;
import com.IXTENO.group.ConversationMessage;
import com.IXTENO.group.GroupSettings;
import com.IXTENO.group.GroupsModel;
import com.IXTENO.model.BbmdsModel;
import com.IXTENO.model.ContactProfile;
import com.IXTENO.model.Conversation;
import com.IXTENO.model.MessageInfo;
import com.IXTENO.model.DeliveryStatus;
import com.IXTENO.model.MessageType;
import com.IXTENO.model.OutgoingState;
import com.IXTENO.conversation.MessageTextFormatter;
import com.IXTENO.ui.activities.ChannelEntry;
import com.IXTENO.util.ConversationNameFormatter;
import com.IXTENO.util.DateTimeUtil;
import com.IXTENO.util.image.ImageUtils;
import com.google.common.base.Optional;

import java.util.List;

public final class ChatWidgetFactory extends BaseWidgetFactory
{

    /**
     * Icon drawable ids are fixed at construction. The context is kept here as well, because the
     * base class keeps its own copy private.
     */
    public ChatWidgetFactory(Context context, int widgetId)
    {
        super(context, widgetId);
        this.context = context;
        iconUnread = R.drawable.ic_item_message_unread;
        iconRead = R.drawable.ic_item_message_read;
        iconDraft = R.drawable.ic_item_message_draft;
        iconPing = R.drawable.ic_item_message_ping;
        iconFile = R.drawable.ic_item_message_file;
        iconSent = R.drawable.ic_item_message_sent;
        iconDelivered = R.drawable.ic_item_message_delivered;
        iconFailed = R.drawable.ic_item_message_fail;
        iconClock = R.drawable.ic_item_message_clock;
        iconReadReceipt = R.drawable.ic_item_message_r;
        iconAvailable = R.drawable.ic_item_message_available;
        iconBroadcastRead = R.drawable.ic_item_message_broadcast_read;
        iconBroadcastUnread = R.drawable.ic_item_message_broadcast_unread;
        iconSending = R.drawable.ic_item_message_sending;
    }

    /**
     * Fetched from Alaska on first use and then cached; bindItem calls this first, and the direct
     * read of model further down depends on that.
     */
    final BbmdsModel getModel()
    {
        if (model == null)
            model = Alaska.getMessageModel();
        return model;
    }

    /**
     * Returning null lets the host use its default loading view.
     */
    @Override
    public RemoteViews getLoadingView()
    {
        return null;
    }

    /**
     * Every row comes from the same layout in createRemoteViews.
     */
    @Override
    public int getViewTypeCount()
    {
        return 1;
    }

    /**
     * Fills the four avatar slots and the participant count. Above 4 participants,
     * the right-bottom slot shows the count instead of a photo. A side container is GONE only
     * when both of its slots are empty and, on the right, no count is shown.
     */
    private static void setPhotos(RemoteViews remoteviews, int participantCount, Bitmap leftTop, Bitmap leftBottom, Bitmap rightTop, Bitmap rightBottom)
    {
        byte rightVisibility = View.GONE;
        if (leftTop == null)
        {
            remoteviews.setViewVisibility(R.id.chat_photo_left_top, View.GONE);
        } else
        {
            remoteviews.setViewVisibility(R.id.chat_photo_left_top, View.VISIBLE);
            remoteviews.setImageViewBitmap(R.id.chat_photo_left_top, leftTop);
        }
        if (leftBottom == null)
        {
            remoteviews.setViewVisibility(R.id.chat_photo_left_bottom, View.GONE);
        } else
        {
            remoteviews.setViewVisibility(R.id.chat_photo_left_bottom, View.VISIBLE);
            remoteviews.setImageViewBitmap(R.id.chat_photo_left_bottom, leftBottom);
        }
        remoteviews.setViewVisibility(R.id.chat_photo_container_left, leftTop == null && leftBottom == null ? View.GONE : View.VISIBLE);
        if (rightTop == null)
        {
            remoteviews.setViewVisibility(R.id.chat_photo_right_top, View.GONE);
        } else
        {
            remoteviews.setViewVisibility(R.id.chat_photo_right_top, View.VISIBLE);
            remoteviews.setImageViewBitmap(R.id.chat_photo_right_top, rightTop);
        }
        // Example: 6 participants with rightTop null hide the right-bottom photo and show "6" in
        // its place, and the right container still becomes VISIBLE because of the count.
        if (participantCount > 4)
        {
            remoteviews.setViewVisibility(R.id.chat_photo_right_bottom, View.GONE);
            remoteviews.setViewVisibility(R.id.chat_photo_participants, View.VISIBLE);
            remoteviews.setTextViewText(R.id.chat_photo_participants, Integer.toString(participantCount));
        } else
        {
            remoteviews.setViewVisibility(R.id.chat_photo_participants, View.GONE);
            if (rightBottom == null)
            {
                remoteviews.setViewVisibility(R.id.chat_photo_right_bottom, View.GONE);
            } else
            {
                remoteviews.setViewVisibility(R.id.chat_photo_right_bottom, View.VISIBLE);
                remoteviews.setImageViewBitmap(R.id.chat_photo_right_bottom, rightBottom);
            }
        }
        if (rightTop != null || rightBottom != null || participantCount > 4)
            rightVisibility = View.VISIBLE;
        remoteviews.setViewVisibility(R.id.chat_photo_container_right, rightVisibility);
    }

    /**
     * Returns true when either conversation list reports isLoaded(). That is exactly when
     * ChatItemsLoader returns an empty list, so WidgetUpdateTask keeps the old rows instead of
     * showing that empty list.
     */
    @Override
    protected boolean isUpdatePaused()
    {
        BbmdsModel bbmdsmodel = Alaska.getMessageModel();
        return Alaska.getContactModel().observeConversations().isLoaded() || bbmdsmodel.getConversations().isLoaded();
    }

    @Override
    protected Value<List<ChannelEntry>> createSource()
    {
        return new ChatItemsLoader(this);
    }

    /**
     * Group entries are keyed by group uri followed by conversation uri, local ones by
     * conversation uri alone; a key not seen before gets a new id in WidgetUpdateTask.
     */
    @Override
    protected Object keyOf(Object item)
    {
        ChannelEntry channelentry = (ChannelEntry)item;
        if (channelentry.isRemote)
            return channelentry.userData.groupUri + channelentry.userData.uri;
        else
            return channelentry.channelData.conversationUri;
    }

    @Override
    protected RemoteViews createRemoteViews()
    {
        return new RemoteViews(context.getPackageName(), R.layout.view_appwidget_chat_row);
    }

    @Override
    protected void bindItem(RemoteViews remoteviews, Object item)
    {
        ChannelEntry channelentry = (ChannelEntry)item;
        BbmdsModel bbmdsmodel = getModel();
        // Sets defaults first, which the branches below override: the date and normal title are
        // shown, and the bold title and call icon are hidden.
        remoteviews.setViewVisibility(R.id.chat_date, View.VISIBLE);
        remoteviews.setViewVisibility(R.id.chat_title_normal, View.VISIBLE);
        remoteviews.setViewVisibility(R.id.chat_title_bold, View.GONE);
        remoteviews.setViewVisibility(R.id.is_in_call_widget_icon, View.GONE);
        // The extras identify the conversation: the group conversation uri and group uri for
        // remote entries, and the conversation uri otherwise. The host merges them into the list's
        // click template.
        Intent intent = new Intent();
        if (channelentry.isRemote)
        {
            intent.putExtra("groupConversationUri", channelentry.userData.uri);
            intent.putExtra("groupUri", channelentry.userData.groupUri);
        } else
        {
            intent.putExtra("conversation_uri", channelentry.channelData.conversationUri);
        }
        remoteviews.setOnClickFillInIntent(R.id.view_appwidget_chat_row, intent);
        if (channelentry.isRemote)
        {
            com.IXTENO.group.Conversation conversation = channelentry.userData;
            GroupsModel groupsModel = Alaska.getContactModel();
            // The group for conversation.groupUri is dereferenced without a check, so it must be
            // present in the model; its settings supply the icon and the group name.
            GroupSettings groupsettings = groupsModel.getGroup(conversation.groupUri);
            android.graphics.drawable.Drawable drawable = null;
            Resources resources = context.getResources();
            // A custom icon path is tried first; if it is empty or does not decode, the icon comes
            // from the group_icons array at index groupsettings.icon.
            if (!groupsettings.customIcon.isEmpty())
                drawable = android.graphics.drawable.Drawable.createFromPath(groupsettings.customIcon);
            if (drawable == null)
            {
                TypedArray typedarray = resources.obtainTypedArray(R.array.group_icons);
                drawable = typedarray.getDrawable((int)groupsettings.icon);
                // The TypedArray must be recycled once its drawable has been read.
                typedarray.recycle();
            }
            // A count of 1 leaves only the left-top slot, so the right container is hidden.
            setPhotos(remoteviews, 1, ImageUtils.drawableToBitmap(drawable), null, null, null);
            // Both title copies get the same text, so either one can be shown.
            remoteviews.setTextViewText(R.id.chat_title_normal, resources.getString(R.string.chats_group_chat_item_title, new Object[] {
                groupsettings.name, conversation.name
            }));
            remoteviews.setTextViewText(R.id.chat_title_bold, resources.getString(R.string.chats_group_chat_item_title, new Object[] {
                groupsettings.name, conversation.name
            }));
            // A non-empty value stored under the conversation uri replaces the formatted latest
            // message in the preview.
            String storedText = groupsModel.getValue(conversation.uri);
            if (!TextUtils.isEmpty(storedText))
            {
                remoteviews.setTextViewText(R.id.chat_message, storedText);
            } else
            {
                ConversationMessage conversationmessagecontract = Alaska.getContactModel().getGroupMessage(conversation.latestMessageId, conversation.uri);
                // Otherwise the preview is formatted from the group message for latestMessageId,
                // with latestMessage passed alongside.
                remoteviews.setTextViewText(R.id.chat_message, ConversationNameFormatter.formatMessage(context, conversationmessagecontract, conversation.latestMessage));
            }
            // Updated group conversations get the unread icon and the bold title; the others get
            // the read icon and the normal title.
            if (conversation.isUpdated)
            {
                remoteviews.setImageViewResource(R.id.chat_message_icon, iconUnread);
                // The regular title is made INVISIBLE rather than GONE, so it keeps its space
                // while the bold copy shows.
                remoteviews.setViewVisibility(R.id.chat_title_normal, View.INVISIBLE);
                remoteviews.setViewVisibility(R.id.chat_title_bold, View.VISIBLE);
            } else
            {
                remoteviews.setImageViewResource(R.id.chat_message_icon, iconRead);
                remoteviews.setViewVisibility(R.id.chat_title_normal, View.VISIBLE);
                remoteviews.setViewVisibility(R.id.chat_title_bold, View.GONE);
            }
            // A zero timestamp leaves the date blank.
            if (conversation.latestTimestamp > 0L)
                remoteviews.setTextViewText(R.id.chat_date, DateTimeUtil.formatShortDate(context, conversation.latestTimestamp));
            else
                remoteviews.setTextViewText(R.id.chat_date, "");
        } else
        {
            Conversation chat = channelentry.channelData;
            ContactProfile owner = bbmdsmodel.getUser(chat.ownerUri);
            List participants = chat.participants;
            // The last message is looked up by the last path segment of the conversation uri and
            // by its lastMessage id; its sender and the owner feed into the preview text.
            MessageInfo messageinfo = bbmdsmodel.getMessage(MessageTextFormatter.lastPathSegment(chat.conversationUri), chat.lastMessage);
            ContactProfile sender = bbmdsmodel.getUser(messageinfo.senderUri);
            StringBuilder stringbuilder = new StringBuilder();
            // Names are joined with ", ", which is added only before a non-empty name after the
            // first: the names "A", "", "B" give "A, B".
            for (int i = 0; i < participants.size(); i++)
            {
                String name = MessageTextFormatter.displayName(bbmdsmodel.getUser((String)participants.get(i)));
                if (i > 0 && !TextUtils.isEmpty(name))
                    stringbuilder.append(", ");
                stringbuilder.append(name);
            }

            Resources chatResources = context.getResources();
            // With no participants, the row shows the default avatar and the empty-chat title.
            if (participants.size() == 0)
            {
                Bitmap defaultAvatar = ImageUtils.drawableToBitmap(context.getResources().getDrawable(R.drawable.default_avatar));
                setPhotos(remoteviews, participants.size(), defaultAvatar, null, null, null);
                remoteviews.setTextViewText(R.id.chat_title_normal, chatResources.getString(R.string.chats_empty_chat));
                remoteviews.setTextViewText(R.id.chat_title_bold, chatResources.getString(R.string.chats_empty_chat));
            } else
            {
                Bitmap leftTop = null;
                Bitmap leftBottom = null;
                Bitmap rightBottom = null;
                Bitmap rightTop = null;
                // Participants 0 to 3 fill left-top, right-top, right-bottom and left-bottom, in
                // that order, and later ones get no photo. For a channel the user does not own,
                // slot 0 shows the channel avatar. Example: 3 participants fill left-top,
                // right-top and right-bottom, and no count is shown.
                for (int j = 0; j < participants.size(); j++)
                {
                    ContactProfile participant = bbmdsmodel.getUser((String)participants.get(j));
                    Optional avatar;
                    if (j == 0 && chat.isChannel && !chat.isChannelOwner)
                        avatar = ImageUtils.getBitmapResult(bbmdsmodel.getChannelAvatar(channelentry.channelState).getValue());
                    else
                        avatar = ImageUtils.getBitmapResult(bbmdsmodel.getAvatar(participant.uri, participant.avatarHash).getValue());
                    // An avatar that is not available leaves its slot null, and setPhotos hides
                    // that slot.
                    if (avatar.isPresent())
                        if (j == 0)
                            leftTop = (Bitmap)avatar.get();
                        else
                        if (j == 1)
                            rightTop = (Bitmap)avatar.get();
                        else
                        if (j == 2)
                            rightBottom = (Bitmap)avatar.get();
                        else
                        if (j == 3)
                            leftBottom = (Bitmap)avatar.get();
                }

                // With 7 participants, setPhotos hides the right-bottom photo found for
                // participant 2 and shows "7" there instead.
                setPhotos(remoteviews, participants.size(), leftTop, leftBottom, rightTop, rightBottom);
                remoteviews.setTextViewText(R.id.chat_title_normal, stringbuilder.toString());
                remoteviews.setTextViewText(R.id.chat_title_bold, stringbuilder.toString());
            }
            // Outside conferences, an entry with isOwner set shows the is-writing text instead of
            // the formatted last message.
            if (!chat.isConference)
                if (!channelentry.isOwner)
                    remoteviews.setTextViewText(R.id.chat_message, MessageTextFormatter.formatMessageText(context, bbmdsmodel, messageinfo, chat, sender, owner));
                else
                    remoteviews.setTextViewText(R.id.chat_message, chatResources.getString(R.string.conversation_is_writing_a_message));
            else
                remoteviews.setTextViewText(R.id.chat_message, MessageTextFormatter.formatMessageText(context, bbmdsmodel, messageinfo, chat, sender, owner));
            // A non-empty draft replaces the preview text and, further below, selects the draft
            // icon for both incoming and outgoing messages.
            String draft = chat.draft.optString("message");
            if (!TextUtils.isEmpty(draft))
                remoteviews.setTextViewText(R.id.chat_message, draft);
            int icon;
            // Incoming icon priority is draft, ping, file or picture transfer, then read or
            // unread, each of the last two with a broadcast variant.
            if (messageinfo.incoming)
            {
                if (!TextUtils.isEmpty(draft))
                    icon = iconDraft;
                else
                if (messageinfo.messageType == MessageType.Ping)
                    icon = iconPing;
                else
                if (messageinfo.messageType == MessageType.PictureTransfer || messageinfo.messageType == MessageType.FileTransfer)
                    icon = iconFile;
                else
                if (messageinfo.deliveryStatus == DeliveryStatus.Read)
                {
                    if (messageinfo.messageType == MessageType.Broadcast)
                        icon = iconBroadcastRead;
                    else
                        icon = iconRead;
                } else
                if (messageinfo.messageType == MessageType.Broadcast)
                    icon = iconBroadcastUnread;
                else
                    icon = iconUnread;
                // Title weight follows the delivery status alone, so a draft or ping that is not
                // Read still shows a bold title.
                if (messageinfo.deliveryStatus != DeliveryStatus.Read)
                {
                    remoteviews.setViewVisibility(R.id.chat_title_normal, View.INVISIBLE);
                    remoteviews.setViewVisibility(R.id.chat_title_bold, View.VISIBLE);
                } else
                {
                    remoteviews.setViewVisibility(R.id.chat_title_normal, View.VISIBLE);
                    remoteviews.setViewVisibility(R.id.chat_title_bold, View.GONE);
                }
            } else
            {
                // Outgoing icon priority is draft, recalled, sending, sent, read, delivered,
                // failed, pending, and the available icon for anything else; the title keeps its
                // default normal form.
                if (!TextUtils.isEmpty(draft))
                    icon = iconDraft;
                else
                if (messageinfo.recallStatus == OutgoingState.Recalled)
                    icon = iconAvailable;
                else
                if (messageinfo.deliveryStatus == DeliveryStatus.Sending) {
                	// While sending, broadcasts and transfers get their own icons ahead of the
                	// generic sending icon.
                	if (messageinfo.messageType == MessageType.Broadcast)
                        icon = iconBroadcastUnread;
                	else 
                        if (messageinfo.messageType == MessageType.PictureTransfer || messageinfo.messageType == MessageType.FileTransfer)
                            icon = iconFile;
                        else
                            icon = iconSending;
                    	
                }
                else
                if (messageinfo.deliveryStatus == DeliveryStatus.Sent)
                    icon = iconSent;
                else
                if (messageinfo.deliveryStatus == DeliveryStatus.Read)
                {
                    // Conferences show the plain read icon for both read and delivered messages.
                    if (chat.isConference)
                        icon = iconRead;
                    else
                        icon = iconReadReceipt;
                } else
                if (messageinfo.deliveryStatus == DeliveryStatus.Delivered)
                {
                    if (chat.isConference)
                        icon = iconRead;
                    else
                        icon = iconDelivered;
                } else
                if (messageinfo.deliveryStatus == DeliveryStatus.Failed)
                    icon = iconFailed;
                else
                if (messageinfo.deliveryStatus == DeliveryStatus.Pending)
                    icon = iconClock;
                else
                    icon = iconAvailable;
            }
            // The call override below may replace this icon.
            remoteviews.setImageViewResource(R.id.chat_message_icon, icon);
            if (messageinfo.timestamp > 0L)
                remoteviews.setTextViewText(R.id.chat_date, DateTimeUtil.formatShortDate(context, messageinfo.timestamp));
            else
                remoteviews.setTextViewText(R.id.chat_date, "");
            // The call override applies only to one-participant chats, and replaces the preview,
            // icon and date while a call with that contact is active or connected.
            if (participants.size() == 1)
            {
                ContactProfile contact = model.getUser((String)participants.get(0));
                CallManager callmanager = CallManager.getInstance(context);
                boolean activeCall = callmanager.isActiveCallWithContact(contact);
                boolean connected = callmanager.isConnectedWithContact(contact);
                if (activeCall || connected)
                {
                    int callState = callmanager.getCallState();
                    String callStatus;
                    // Call state 2 picks the calling text, 3 the connecting text, and any other
                    // state the ongoing-call text.
                    if (callState == 2)
                        callStatus = context.getString(R.string.voicecall_status_calling);
                    else
                    if (callState == 3)
                        callStatus = context.getString(R.string.voicecall_status_connecting);
                    else
                        callStatus = context.getString(R.string.bbm_voice_ongoing_call);
                    // Shows the in-call icon that the defaults hid.
                    remoteviews.setViewVisibility(R.id.is_in_call_widget_icon, View.VISIBLE);
                    remoteviews.setTextViewText(R.id.chat_message, callStatus);
                    remoteviews.setImageViewResource(R.id.chat_message_icon, iconAvailable);
                    // INVISIBLE rather than GONE keeps the date's space in the row.
                    remoteviews.setViewVisibility(R.id.chat_date, View.INVISIBLE);
                }
            }
        }
    }

    /**
     * Drawable resource ids for the status icon, set once in the constructor.
     */
    private final int iconUnread;
    private final int iconRead;
    private final int iconDraft;
    private final int iconPing;
    private final int iconFile;
    private final int iconSent;
    private final int iconDelivered;
    private final int iconFailed;
    private final int iconClock;
    private final int iconReadReceipt;
    private final int iconAvailable;
    private final int iconBroadcastRead;
    private final int iconBroadcastUnread;
    private final int iconSending;
    final Context context;
    /**
     * Filled lazily by getModel().
     */
    private BbmdsModel model;
}
