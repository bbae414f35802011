/*
 * List adapter for the comments of one group list. It is built over the comments observable for
 * the activity's listUri. newView inflates a comment row and attaches a CommentViewHolder as its
 * tag. bindView fills that holder from a GroupMessage with avatar, sender name, text and relative
 * time.
 */
package com.IXTENO.ui.activities;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.IXTENO.Alaska;
import com.IXTENO.R;
import com.IXTENO.conversation.MessageTextFormatter;
import com.IXTENO.group.Contact;
import com.IXTENO.group.GroupMessage;
import com.IXTENO.ui.AvatarView;
import com.IXTENO.ui.CachedIdListAdapter;
import com.IXTENO.ui.InlineImageTextView;
import com.IXTENO.util.ConversationNameFormatter;
import com.IXTENO.util.DateTimeUtil;

public final class GroupCommentsAdapter extends CachedIdListAdapter {
    final GroupListsCommentActivity activity;

    @Override
    public final Object onItemClicked(Object item) {
        return ((GroupMessage) item).messageId;
    }

    @Override
    public final void bindView(View view, Object item) {
        GroupMessage message = (GroupMessage) item;
        // Relies on newView having stored the holder as the row's tag.
        CommentViewHolder holder = (CommentViewHolder) view.getTag();
        // The avatar uses the contact from Alaska's models client, while the display name below
        // comes from the activity's service.
        Contact contact = Alaska.getModels().client.getGroupContact(message.senderUri);
        MessageTextFormatter.fetchContactForUser(contact);
        ConversationNameFormatter.bindAvatar(holder.avatar, contact);
        holder.nameView.setText(this.activity.service.getGroupContact(message.senderUri).displayName);
        holder.messageView.setText(message.message);
        // Timestamps are shown relative to now, formatted with the application context.
        holder.dateView.setText(String.valueOf(DateTimeUtil.formatRelativeTime(this.activity.getApplicationContext(), message.timestamp)));
    }

    public GroupCommentsAdapter(GroupListsCommentActivity activity) {
        // The adapter's items come from observeListComments for the activity's listUri, so service
        // and listUri must be set before construction.
        super(activity.service.observeListComments(activity.listUri));
        this.activity = activity;
    }

    @Override
    public final View newView(int position, View view, ViewGroup parent) {
        // Each call inflates a fresh row without attaching it to the parent, then caches its four
        // views in a holder.
        View row = LayoutInflater.from(this.activity).inflate(R.layout.list_item_group_pic_comment, parent, false);
        CommentViewHolder holder = new CommentViewHolder(this);
        holder.avatar = (AvatarView) row.findViewById(R.id.comment_avatar);
        holder.nameView = (InlineImageTextView) row.findViewById(R.id.comment_name);
        holder.messageView = (InlineImageTextView) row.findViewById(R.id.comment_message);
        holder.dateView = (TextView) row.findViewById(R.id.comment_date);
        row.setTag(holder);
        return row;
    }
}
