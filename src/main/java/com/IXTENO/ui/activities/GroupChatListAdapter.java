/*
 * Turns a cached conversation list into group chat rows, each with a title, latest-message
 * preview, short date and update splat. newView inflates the row and tags it with a
 * GroupChatListViewHolder. bindView reads that holder back, so rows must come from newView.
 * ConversationNameFormatter formats the title and the preview, and the preview uses the latest
 * message fetched from the contact model. A tap yields the conversation uri.
 */
package com.IXTENO.ui.activities;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.IXTENO.Alaska;
import com.IXTENO.R;
import com.IXTENO.async.Value;
import com.IXTENO.group.Conversation;
import com.IXTENO.group.ConversationMessage;
import com.IXTENO.ui.CachedIdListAdapter;
import com.IXTENO.ui.InlineImageTextView;
import com.IXTENO.util.ConversationNameFormatter;
import com.IXTENO.util.DateTimeUtil;

final class GroupChatListAdapter extends CachedIdListAdapter
{

    GroupChatListAdapter(GroupChatListActivity activity, Value value)
    {
        super(value);
        this.activity = activity;
    }

    @Override
    public final void bindView(View view, Object item)
    {
        Conversation conversation = (Conversation)item;
        GroupChatListViewHolder groupchatlistviewholder = (GroupChatListViewHolder)view.getTag();
        groupchatlistviewholder.titleView.setText(ConversationNameFormatter.formatName(activity, conversation));
        // The message is looked up by the conversation's latestMessageId together with its uri.
        ConversationMessage message = Alaska.getContactModel().getGroupMessage(conversation.latestMessageId, conversation.uri);
        // The stored latestMessage text is passed to formatMessage along with the looked-up
        // message.
        groupchatlistviewholder.messageView.setText(ConversationNameFormatter.formatMessage(activity.baseContext, message, conversation.latestMessage));
        // A timestamp of zero or less means no known message time, so the date is blanked.
        // Otherwise a recycled row would keep its previous date.
        if (conversation.latestTimestamp > 0L)
            groupchatlistviewholder.dateView.setText(DateTimeUtil.formatShortDate(activity.baseContext, conversation.latestTimestamp));
        else
            groupchatlistviewholder.dateView.setText("");
        // The splat appears only for updated chats and takes no
        // space otherwise.
        groupchatlistviewholder.splatView.setVisibility(conversation.isUpdated ? View.VISIBLE : View.GONE);
    }

    @Override
    public final Object onItemClicked(Object item)
    {
        return ((Conversation)item).uri;
    }

    @Override
    public final View newView(int position, View view, ViewGroup viewgroup)
    {
        // The row is inflated against the parent but not attached, so the list adds it itself.
        View row = LayoutInflater.from(activity).inflate(R.layout.list_item_group_chat, viewgroup, false);
        GroupChatListViewHolder groupchatlistviewholder = new GroupChatListViewHolder(this);
        groupchatlistviewholder.titleView = (InlineImageTextView)row.findViewById(R.id.group_chat_title);
        groupchatlistviewholder.messageView = (InlineImageTextView)row.findViewById(R.id.group_chat_message);
        groupchatlistviewholder.dateView = (TextView)row.findViewById(R.id.group_chat_date);
        groupchatlistviewholder.splatView = (ImageView)row.findViewById(R.id.group_chat_splat);
        row.setTag(groupchatlistviewholder);
        return row;
    }

    final GroupChatListActivity activity;
}
