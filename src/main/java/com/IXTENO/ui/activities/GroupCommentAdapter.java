/*
 * Adapts the group picture's comments into list rows. newView inflates a row and caches its views
 * in a GroupCommentViewHolder on the row's tag, and bindView fills those views from a
 * StarredMessage. The sender name comes from the group contact first and is replaced when a
 * profile loaded by registration ID is present and in the YES state. A liked entry shows a fixed
 * string in place of its text.
 */
package com.IXTENO.ui.activities;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.IXTENO.Alaska;
import com.IXTENO.R;
import com.IXTENO.group.Contact;
import com.IXTENO.group.StarredMessage;
import com.IXTENO.model.ContactProfile;
import com.IXTENO.conversation.MessageTextFormatter;
import com.IXTENO.async.Value;
import com.IXTENO.ui.AvatarView;
import com.IXTENO.ui.CachedIdListAdapter;
import com.IXTENO.ui.InlineImageTextView;
import com.IXTENO.util.ConversationNameFormatter;
import com.IXTENO.util.DateTimeUtil;
import com.IXTENO.util.TriState;
import com.google.common.base.Optional;

public final class GroupCommentAdapter extends CachedIdListAdapter
{

    final GroupPictureCommentsActivity activity;

    @Override
    public final Object onItemClicked(Object item)
    {
        // Returns the clicked comment's message ID; the item must be a StarredMessage.
        return ((StarredMessage)item).messageId;
    }

    @Override
    public final void bindView(View view, Object item)
    {
        StarredMessage starredmessage = (StarredMessage)item;
        // The holder is set as the tag in newView, so every view bound here must have come from
        // newView.
        GroupCommentViewHolder holder = (GroupCommentViewHolder)view.getTag();
        Contact contact = Alaska.getModels().client.getGroupContact(starredmessage.senderUri);
        Optional<ContactProfile> optional = MessageTextFormatter.fetchContactForUser(contact);
        ConversationNameFormatter.bindAvatar(holder.avatar, contact);
        holder.nameView.setText(MessageTextFormatter.displayName(optional, contact));
        // A regId of 0 skips the second lookup, leaving the name taken from the first.
        if(contact.regId != 0L)
        {
            Optional<ContactProfile> profile = MessageTextFormatter.loadContact(contact.regId);
            // Any other result keeps the earlier name, for example a profile that is present but
            // not in the YES state.
            if(profile.isPresent() && profile.get().state == TriState.YES)
            {
                holder.nameView.setText(MessageTextFormatter.displayName(profile, contact));
            }
        }
        if(starredmessage.isFavourite)
        {
            holder.messageView.setText(activity.getResources().getString(R.string.group_likes_this_picture));
        } else
        {
            holder.messageView.setText(starredmessage.message);
        }
        holder.dateView.setText(DateTimeUtil.formatRelativeTime(activity.getApplicationContext(), starredmessage.timestamp));
    }

    public GroupCommentAdapter(GroupPictureCommentsActivity activity, Value value)
    {
        super(value);
        this.activity = activity;
    }

    @Override
    public final View newView(int position, View view, ViewGroup viewgroup)
    {
        // Passing the parent with attachToRoot false applies the parent's layout params without
        // adding the row to it.
        View itemview = LayoutInflater.from(activity).inflate(R.layout.list_item_group_pic_comment, viewgroup, false);
        GroupCommentViewHolder holder = new GroupCommentViewHolder(this);
        holder.avatar = (AvatarView)itemview.findViewById(R.id.comment_avatar);
        holder.nameView = (InlineImageTextView)itemview.findViewById(R.id.comment_name);
        holder.messageView = (InlineImageTextView)itemview.findViewById(R.id.comment_message);
        holder.dateView = (TextView)itemview.findViewById(R.id.comment_date);
        itemview.setTag(holder);
        return itemview;
    }
}
