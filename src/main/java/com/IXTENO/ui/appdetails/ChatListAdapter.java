/*
 * Fills the chats list rows. newView inflates list_item_chat once per row and caches its child
 * views in a ChatViewHolder stored as the view's tag. bindView reads that holder back and fills
 * the avatar, title, message preview, date and call widgets from a ChannelEntry. Entries with
 * isRemote set carry a group conversation, which is resolved through the contact model. All other
 * entries carry a Conversation whose participants, last message, draft and key-exchange state come
 * from the message model. For non-conference chats, CallManager can replace the preview with a
 * live call status. The owning ChatsFragment supplies the context, strings and every icon.
 */
package com.IXTENO.ui.appdetails;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.IXTENO.Alaska;
import com.IXTENO.R;
import com.IXTENO.group.ConversationMessage;
import com.IXTENO.group.GroupSettings;
import com.IXTENO.model.ContactProfile;
import com.IXTENO.model.Conversation;
import com.IXTENO.model.FileTransfer;
import com.IXTENO.model.PictureTransfer;
import com.IXTENO.model.UserKeyExchange;
import com.IXTENO.model.MessageInfo;
import com.IXTENO.model.DeliveryStatus;
import com.IXTENO.model.MessageType;
import com.IXTENO.model.ServiceFlag;
import com.IXTENO.conversation.MessageTextFormatter;
import com.IXTENO.async.Value;
import com.IXTENO.ui.CachedIdListAdapter;
import com.IXTENO.ui.InlineImageTextView;
import com.IXTENO.ui.MultiAvatarView;
import com.IXTENO.ui.activities.ChannelEntry;
import com.IXTENO.util.ConversationNameFormatter;
import com.IXTENO.util.DateTimeUtil;
import com.IXTENO.util.ProtectionUtils;
import com.IXTENO.util.StringUtil;
import com.IXTENO.util.ToastUtil;
import com.IXTENO.util.TriState;
import com.IXTENO.call.CallManager;

import java.util.ArrayList;
import java.util.List;

final class ChatListAdapter extends CachedIdListAdapter {
    /**
     * The Value goes to CachedIdListAdapter. The fragment is kept for its context, resources and
     * the icon drawables that bindView picks from.
     */
    ChatListAdapter(ChatsFragment chatsfragment, Value value) {
        super(value);
        fragment = chatsfragment;
    }

    /**
     * The result of a click is the entry's name.
     */
    @Override
    public final Object onItemClicked(Object item)
    {
        return ((ChannelEntry)item).getName();
    }

    /**
     * Each branch sets every widget it uses, including visibility. Rows are recycled, so a widget
     * left untouched would still show the previous entry's state.
     */
    @Override
    public final void bindView(View view, Object item)
    {
        ChannelEntry channelentry = (ChannelEntry)item;
        // Resource and string lookups on a fragment that is not added throw IllegalStateException,
        // so a detached fragment leaves the row as it is.
        if(!fragment.isAdded())
        	return;
        // This is the holder that newView attached with setTag.
        ChatViewHolder holder = (ChatViewHolder)view.getTag();
        if(channelentry.isRemote)
        {
            // Group-chat row: the group's settings supply the avatar and the group name.
            com.IXTENO.group.Conversation group = channelentry.userData;
            GroupSettings groupsettings = Alaska.getContactModel().getGroup(group.groupUri);
            holder.avatar.setContent(groupsettings);
            // The title joins the group's name with the conversation's formatted name through the
            // chats_group_chat_item_title format string.
            holder.title.setText(fragment.getString(R.string.chats_group_chat_item_title, new Object[] {
                groupsettings.name, ConversationNameFormatter.formatName(fragment.context, group)
            }));
            holder.title.setCompoundDrawablesWithIntrinsicBounds(fragment.availableIcon, null, null, null);
            String draft = Alaska.getContactModel().getValue(group.uri);
            // A non-empty draft from getValue is shown instead of the latest group
            // message. Further down, the same text forces the draft icon over the read or unread
            // one.
            if(!TextUtils.isEmpty(draft))
            {
                holder.message.setText(draft);
            } else
            {
                ConversationMessage conversationmessage = Alaska.getContactModel().getGroupMessage(group.latestMessageId, group.uri);
                holder.message.setText(ConversationNameFormatter.formatMessage(fragment.context, conversationmessage, group.latestMessage));
            }
            // isUpdated picks the unread icon over the read icon. This choice is made before the
            // draft check below, so a draft still overrides it.
            if(group.isUpdated)
            {
                holder.message.setCompoundDrawablesWithIntrinsicBounds(fragment.unreadIcon, null, null, null);
            } else
            {
                holder.message.setCompoundDrawablesWithIntrinsicBounds(fragment.readIcon, null, null, null);
            }
            if(!TextUtils.isEmpty(draft))
                holder.message.setCompoundDrawablesWithIntrinsicBounds(fragment.draftIcon, null, null, null);
            // A timestamp of 0 or less leaves the date blank instead of formatting the epoch.
            if(group.latestTimestamp > 0L)
                holder.date.setText(DateTimeUtil.formatShortDate(fragment.context, group.latestTimestamp));
            else
                holder.date.setText("");
            // The group branch never shows call state, so the date is shown and the call widgets
            // are hidden every time.
            holder.date.setVisibility(View.VISIBLE);
            holder.callIcon.setVisibility(View.GONE);
            holder.callProgress.setVisibility(View.GONE);
        } else
        if(!channelentry.isRemote)
        {
            // One-to-one, conference or channel row built from a Conversation.
            Conversation conversation = channelentry.channelData;
            ContactProfile owner = Alaska.getMessageModel().getUser(conversation.ownerUri);
            List participants = conversation.participants;
            // Builds the comma-separated participant names. A comma is added only before a
            // non-empty name after the first. For example, names Ann, (empty), Bo give "Ann, Bo".
            StringBuilder stringbuilder = new StringBuilder();
            // The profiles are kept in participant order and are used as the avatar content when
            // the row is not a subscribed channel.
            ArrayList participantProfiles = new ArrayList(participants.size());
            for(int i = 0; i < participants.size(); i++)
            {
                ContactProfile participant = Alaska.getMessageModel().getUser((String)participants.get(i));
                participantProfiles.add(participant);
                String displayName = MessageTextFormatter.displayName(participant);
                if(i > 0 && !TextUtils.isEmpty(displayName))
                    stringbuilder.append(", ");
                stringbuilder.append(displayName);
            }

            // The last message is looked up by the conversation URI's last path segment plus the
            // lastMessage id. Its sender's profile feeds both the channel-owner title fallback and
            // the preview text.
            MessageInfo messageinfo = Alaska.getMessageModel().getMessage(MessageTextFormatter.lastPathSegment(conversation.conversationUri), conversation.lastMessage);
            ContactProfile sender = Alaska.getMessageModel().getUser(messageinfo.senderUri);
            // For a channel owner, the title becomes the channel_chats_list_item format with the
            // channel's display name and the participant names. If those names are blank, the last
            // sender's display name is used instead.
            if(channelentry.channelData.isChannelOwner)
            {
                String names = stringbuilder.toString();
                stringbuilder.setLength(0);
                if(StringUtil.isBlank(names))
                    names = sender.displayName;
                stringbuilder.append(String.format(fragment.getString(R.string.channel_chats_list_item), new Object[] {
                    channelentry.channelState.displayName, names
                }));
            }
            // With no participants the default avatar is used. A non-channel row shows the
            // empty-chat string, while a channel row still shows the built title.
            if(participants.size() == 0)
            {
                holder.avatar.setContentDefault();
                if(!channelentry.channelData.isChannel)
                    holder.title.setText(R.string.chats_empty_chat);
                else
            	holder.title.setText(stringbuilder.toString());
            } else
            {
                // A channel the user subscribes to but doesn't own shows the channel's avatar
                // through the fragment's avatarLoader. Owned channels and plain chats show the
                // participant avatars.
                if(conversation.isChannel && !conversation.isChannelOwner)
                     holder.avatar.setContent(channelentry.channelState, fragment.avatarLoader);
                else
                         holder.avatar.setContent(participantProfiles);
                holder.title.setText(stringbuilder.toString());
            }
            // The busy flag is set only for a non-conference chat with at least one participant,
            // from the first participant's showBusy. It later chooses busyIcon or availableIcon
            // for the title.
            boolean isbusy = false;
            if(!conversation.isConference)
            {
                String firstParticipant = null;
                if(participants.size() > 0)
                    firstParticipant = (String)participants.get(0);
                // When the entry's isOwner flag is set, the writing-a-message string replaces the
                // formatted last message.
                if(channelentry.isOwner)
                    holder.message.setText(fragment.getResources().getString(R.string.conversation_is_writing_a_message));
                else
                    holder.message.setText(MessageTextFormatter.formatMessageText(fragment.context, Alaska.getMessageModel(), messageinfo, conversation, sender, owner));
                if(firstParticipant != null)
                    isbusy = Alaska.getMessageModel().getUser(firstParticipant).showBusy;
            } else
            {
                holder.message.setText(MessageTextFormatter.formatMessageText(fragment.context, Alaska.getMessageModel(), messageinfo, conversation, sender, owner));
            }
            // The draft is the "message" key of the conversation's draft JSON. optString returns
            // an empty string when the key is missing, so only a real draft replaces the preview
            // text.
            String draft = conversation.draft.optString("message");
            if(!TextUtils.isEmpty(draft))
                holder.message.setText(draft);
            // Message icon: incoming without a draft goes by type (ping, call event, picture or
            // file), then by read state, with broadcast variants. A draft on an incoming message
            // shows draftIcon. Outgoing messages take getStatusIcon's result.
            Drawable drawable = null;
            if(messageinfo.incoming)
            {
                if(TextUtils.isEmpty(draft))
                {
                    if(messageinfo.messageType == MessageType.Ping)
                    {
                        drawable = fragment.pingIcon;
                    } else
                    if(messageinfo.messageType == MessageType.CallEvent)
                    {
                        drawable = fragment.availableIcon;
                    } else
                    if(messageinfo.messageType == MessageType.PictureTransfer || messageinfo.messageType == MessageType.FileTransfer)
                    {
                        drawable = fragment.fileIcon;
                    } else
                    if(messageinfo.deliveryStatus == DeliveryStatus.Read)
                    {
                        if(messageinfo.messageType == MessageType.Broadcast)
                            drawable = fragment.broadcastReadIcon;
                        else
                            drawable = fragment.readIcon;
                    } else
                    if(messageinfo.messageType == MessageType.Broadcast)
                        drawable = fragment.broadcastUnreadIcon;
                    else
                        drawable = fragment.unreadIcon;
                } else
                {
                    drawable = fragment.draftIcon;
                }
                if(messageinfo.deliveryStatus != DeliveryStatus.Read)
                {
                    InlineImageTextView inlineimagetextview3 = holder.title;
                } else
                {
                    InlineImageTextView inlineimagetextview4 = holder.title;
                }
            } else
            if(messageinfo.messageType == MessageType.PictureTransfer || messageinfo.messageType == MessageType.FileTransfer)
            {
                // An outgoing transfer shows its delivery status only if the transfer's user has
                // the FileTransferStatus flag. When there is no such user or the flag is missing,
                // availableIcon is shown.
                ContactProfile transferUser = null;
                if(messageinfo.messageType == MessageType.PictureTransfer)
                {
                    PictureTransfer pictureTransfer = Alaska.getMessageModel().getPicture(messageinfo.pictureTransferId);
                    transferUser = Alaska.getMessageModel().getUser(pictureTransfer.userUri);
                } else
                {
                    FileTransfer filetransfer = Alaska.getMessageModel().getFileTransfer(messageinfo.fileTransferId);
                    transferUser = Alaska.getMessageModel().getUser(filetransfer.userUri);
                }
                if(transferUser != null && transferUser.hasFlag(ServiceFlag.FileTransferStatus))
                    drawable = ChatsFragment.getStatusIcon(fragment, messageinfo, draft, conversation);
                else
                    drawable = fragment.availableIcon;
            } else
            {
                drawable = ChatsFragment.getStatusIcon(fragment, messageinfo, draft, conversation);
            }
            // Key-exchange messages replace both the icon and the text chosen above, including any
            // draft. A synced but failed exchange shows failIcon, an incoming one shows unread or
            // read, and an outgoing one maps its delivery status to an icon. An unmatched status
            // keeps the earlier icon.
            if(messageinfo.messageType == MessageType.KeyExchange)
            {
                UserKeyExchange invitation = ProtectionUtils.getKeyExchange(messageinfo.userKeyExchangeId);
                if(invitation.syncState == TriState.YES && ProtectionUtils.isFailed(invitation))
                    drawable = fragment.failIcon;
                else
                if(messageinfo.incoming)
                    drawable = messageinfo.deliveryStatus != DeliveryStatus.Read ?  fragment.unreadIcon : fragment.readIcon;
                else
                if(messageinfo.deliveryStatus == DeliveryStatus.Pending)
                    drawable = fragment.pendingIcon;
                else
                if(messageinfo.deliveryStatus == DeliveryStatus.Sending)
                    drawable = fragment.sendingIcon;
                else
                if(messageinfo.deliveryStatus == DeliveryStatus.Sent)
                    drawable = fragment.sentIcon;
                else
                if(messageinfo.deliveryStatus == DeliveryStatus.Read)
                    drawable = fragment.readReceiptIcon;
                else
                if(messageinfo.deliveryStatus == DeliveryStatus.Delivered)
                    drawable = fragment.deliveredIcon;
                else
                if(messageinfo.deliveryStatus == DeliveryStatus.Failed)
                    drawable = fragment.failIcon;
                holder.message.setText(ProtectionUtils.getKeyExchangeStatusText(messageinfo, fragment.context));
            }
            // Only the left compound drawable is set, so each call replaces the row's previous
            // icon in that slot.
            holder.message.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
            holder.title.setCompoundDrawablesWithIntrinsicBounds(isbusy ? fragment.busyIcon : fragment.availableIcon, null, null, null);
            if(messageinfo.timestamp > 0L)
                holder.date.setText(DateTimeUtil.formatShortDate(fragment.context, messageinfo.timestamp));
            else
                holder.date.setText("");
            // Call widgets are hidden by default. The block below shows them only when a call
            // involves this chat's first participant.
            holder.date.setVisibility(View.VISIBLE);
            holder.callIcon.setVisibility(View.GONE);
            holder.callProgress.setVisibility(View.GONE);
            // Only a non-conference chat with a first participant is checked against CallManager's
            // current call.
            if(!conversation.isConference && participants.size() > 0)
            {
                ContactProfile firstContact = Alaska.getMessageModel().getUser((String)participants.get(0));
                CallManager callmanager = CallManager.getInstance(fragment.context);
                boolean calledOrRinging = callmanager.isActiveCallWithContact(firstContact);
                boolean connectedWithSelected = callmanager.isConnectedWithContact(firstContact);
                boolean isMuted = callmanager.isMuted();
                long callDuration = callmanager.getCallDuration();
                String callStatus = null;
                // While calling or ringing, the progress bar shows. A call state of 2 picks the
                // calling text, and any other state picks the connecting text.
                if(calledOrRinging)
                {
                    holder.callProgress.setVisibility(View.VISIBLE);
                    int callState = callmanager.getCallState();
                    if(callState == 2)
                        callStatus = fragment.context.getString(R.string.voicecall_status_calling);
                    else
                        callStatus = fragment.context.getString(R.string.voicecall_status_connecting);
                } else
                if(connectedWithSelected)
                {
                    holder.callProgress.setVisibility(View.GONE);
                    callStatus = fragment.context.getString(isMuted ? R.string.voicecall_status_duration_while_mute : R.string.voicecall_status_duration, new Object[] {
                        ToastUtil.formatDuration(callDuration)
                    });
                }
                // When there is a call status, it replaces the date and the message preview, and
                // availableIcon replaces the message icon that was chosen above.
                if(callStatus != null)
                {
                    holder.date.setVisibility(View.GONE);
                    holder.callIcon.setVisibility(View.VISIBLE);
                    holder.message.setText(callStatus);
                    holder.message.setCompoundDrawablesWithIntrinsicBounds(fragment.availableIcon, null, null, null);
                }
            }
        }
    }

    @Override
    public final View newView(int i, View view, ViewGroup viewgroup)
    {
        // The row is inflated against the parent without attaching. The list attaches the returned
        // view itself, while the parent still supplies the layout parameters.
        view = LayoutInflater.from(Alaska.getInstance()).inflate(R.layout.list_item_chat, viewgroup, false);
        ChatViewHolder holder = new ChatViewHolder(this);
        holder.avatar = (MultiAvatarView)view.findViewById(R.id.chat_photo);
        holder.title = (InlineImageTextView)view.findViewById(R.id.chat_title);
        holder.message = (InlineImageTextView)view.findViewById(R.id.chat_message);
        holder.date = (TextView)view.findViewById(R.id.chat_date);
        holder.callIcon = (ImageView)view.findViewById(R.id.is_in_call_icon);
        holder.callProgress = (ProgressBar)view.findViewById(R.id.in_call_progress_chats_tab);
        // Storing the holder on the tag lets bindView reach every child without calling
        // findViewById again.
        view.setTag(holder);
        return view;
    }

    final ChatsFragment fragment;
}
