/*
 * Binds channel chat entries into a sectioned list. createItemView inflates each row once and
 * caches its child views in a ChannelChatItemHolder tag. bindItemView then fills the title,
 * avatar, preview text, icons and date from the sync manager's conversation, message and user
 * records. Headers show an active or inactive label and the section's item count, and items are
 * keyed by the entry's name.
 */
package com.IXTENO.ui.activities;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.IXTENO.R;
import com.IXTENO.async.Value;
import com.IXTENO.model.ContactProfile;
import com.IXTENO.model.Conversation;
import com.IXTENO.model.MessageInfo;
import com.IXTENO.model.DeliveryStatus;
import com.IXTENO.conversation.MessageTextFormatter;
import com.IXTENO.ui.ContactsAdapterBase;
import com.IXTENO.ui.InlineImageTextView;
import com.IXTENO.ui.ListHeaderView;
import com.IXTENO.ui.MultiAvatarView;
import com.IXTENO.util.DateTimeUtil;
import com.IXTENO.util.TaskScheduler;

final class ChannelChatListAdapter extends ContactsAdapterBase
{
    final ChannelChatListActivity activity;

    ChannelChatListAdapter(ChannelChatListActivity activity, Context context, Value value, TaskScheduler taskscheduler)
    {
        super(context, value, taskscheduler);
        this.activity = activity;
    }

    @Override
    protected final Object getItemKey(Object item)
    {
        return ((ChannelEntry)item).getName();
    }

    @Override
    protected final void bindHeader(View view, Object header)
    {
        Integer section = (Integer)header;
        ListHeaderView headerview = (ListHeaderView)view;
        // Section 0 gets the active label; every other section number gets the inactive one.
        int label = section.intValue() == 0 ? R.string.channel_chat_header_active : R.string.channel_chat_header_inactive;
        headerview.setLeftLabel(activity.getResources().getString(label));
        // The right label is countOf(section) as a decimal string, for example 3 becomes "3".
        headerview.setRightLabel(Integer.toString(countOf(section)));
        headerview.findViewById(R.id.list_header_content).setBackgroundColor(activity.getResources().getColor(R.color.my_channels_sticky_header_background));
    }

    @Override
    protected final void bindItem(View view, Object item)
    {
        bindItemView(view, (ChannelEntry)item);
    }

    final void bindItemView(View view, ChannelEntry channelentry)
    {
        // The tag is only set in createItemView, so bindItemView needs a view that came from
        // there.
        ChannelChatItemHolder holder = (ChannelChatItemHolder)view.getTag();
        Conversation conversation = channelentry.channelData;
        // The last message is found by the last path segment of the conversation URI plus the
        // conversation's lastMessage value; its sender is fetched next.
        MessageInfo messageinfo = activity.syncManager.getMessage(MessageTextFormatter.lastPathSegment(conversation.conversationUri), conversation.lastMessage);
        ContactProfile contactprofile = activity.syncManager.getUser(messageinfo.senderUri);
        // With at least one participant, the first participant gives the avatar and title. With
        // none, a default avatar and the last sender's name are used.
        if (conversation.participants.size() > 0)
        {
            ContactProfile participant = activity.syncManager.getUser(conversation.participants.get(0));
            holder.avatar.setContent(participant);
            holder.title.setText(participant.displayName);
        } else
        {
            holder.avatar.setContentDefault();
            holder.title.setText(contactprofile.displayName);
        }
        ContactProfile owner = activity.syncManager.getUser(conversation.ownerUri);
        String firstParticipant;
        // Null when there are no participants, which makes the busy check below fall back to
        // false.
        if (conversation.participants.size() > 0)
        {
            firstParticipant = conversation.participants.get(0);
        } else
        {
            firstParticipant = null;
        }
        // Owner entries show the conversation_is_writing_a_message string instead of the formatted
        // last message.
        if (channelentry.isOwner)
        {
            holder.message.setText(activity.getResources().getString(R.string.conversation_is_writing_a_message));
        } else
        {
            holder.message.setText(MessageTextFormatter.formatMessageText(activity, activity.syncManager, messageinfo, conversation, contactprofile, owner));
        }
        // Example: an empty participant list gives busy false, so the title shows the available
        // icon.
        boolean busy = firstParticipant != null ? activity.syncManager.getUser(firstParticipant).showBusy : false;
        // optString yields "" for a missing "message" key, which isEmpty treats as no draft. A
        // non-empty draft overrides the preview text set above.
        String draft = conversation.draft.optString("message");
        if (!TextUtils.isEmpty(draft))
        {
            holder.message.setText(draft);
        }
        Drawable drawable;
        // A draft picks the draft icon in both directions. Incoming messages only separate Read
        // from everything else, which shows the unread icon. Outgoing messages map Sending, Sent,
        // Read, Delivered, Failed and Pending to their own icons, and any other status falls back
        // to the available icon.
        if (messageinfo.incoming)
        {
            if (!TextUtils.isEmpty(draft))
            {
                drawable = activity.draftIcon;
            } else
            if (messageinfo.deliveryStatus == DeliveryStatus.Read)
            {
                drawable = activity.readIcon;
            } else
            {
                drawable = activity.unreadIcon;
            }
        } else
        if (!TextUtils.isEmpty(draft))
        {
            drawable = activity.draftIcon;
        } else
        if (messageinfo.deliveryStatus == DeliveryStatus.Sending)
        {
            drawable = activity.sendingIcon;
        } else
        if (messageinfo.deliveryStatus == DeliveryStatus.Sent)
        {
            drawable = activity.sentIcon;
        } else
        if (messageinfo.deliveryStatus == DeliveryStatus.Read)
        {
            drawable = activity.receiptIcon;
        } else
        if (messageinfo.deliveryStatus == DeliveryStatus.Delivered)
        {
            drawable = activity.deliveredIcon;
        } else
        if (messageinfo.deliveryStatus == DeliveryStatus.Failed)
        {
            drawable = activity.failIcon;
        } else
        if (messageinfo.deliveryStatus == DeliveryStatus.Pending)
        {
            drawable = activity.clockIcon;
        } else
        {
            drawable = activity.availableIcon;
        }
        // The icon sits on the left of the preview; the null arguments clear any icons on the
        // other sides.
        holder.message.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        Drawable statusdrawable;
        if (!busy)
        {
            statusdrawable = activity.availableIcon;
        } else
        {
            statusdrawable = activity.busyIcon;
        }
        holder.title.setCompoundDrawablesWithIntrinsicBounds(statusdrawable, null, null, null);
        // A timestamp of zero or below shows an empty date, which also clears a date left over on
        // a recycled row.
        if (messageinfo.timestamp > 0L)
        {
            holder.date.setText(DateTimeUtil.formatShortDate(activity, messageinfo.timestamp));
        } else
        {
            holder.date.setText("");
        }
    }

    @Override
    protected final View createItemView(ViewGroup viewgroup, int i)
    {
        // Inflated with attachToRoot false so the row gets the parent's layout params while the
        // list attaches it.
        View view = LayoutInflater.from(activity).inflate(R.layout.list_item_channel_chat, viewgroup, false);
        ChannelChatItemHolder holder = new ChannelChatItemHolder(this);
        holder.avatar = (MultiAvatarView)view.findViewById(R.id.chat_photo);
        holder.title = (InlineImageTextView)view.findViewById(R.id.chat_title);
        holder.message = (InlineImageTextView)view.findViewById(R.id.chat_message);
        holder.date = (TextView)view.findViewById(R.id.chat_date);
        view.setTag(holder);
        return view;
    }

    @Override
    protected final View createHeaderView()
    {
        // Headers are plain ListHeaderView instances, which bindHeader casts back.
        return new ListHeaderView(activity);
    }
}
