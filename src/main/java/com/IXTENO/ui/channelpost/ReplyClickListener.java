/*
 * Handles a tap on a comment's reply image: it opens the keyboard for that comment, hides the
 * image, highlights the row and records the row's list position on the activity.
 */
package com.IXTENO.ui.channelpost;

import android.view.View;
import android.widget.ListView;

import com.IXTENO.BbmLog;
import com.IXTENO.model.Comment;
import com.IXTENO.ui.activities.ViewChannelPostActivity;

final class ReplyClickListener implements View.OnClickListener {
    final ChannelPostCommentAdapter adapter;
    final Comment comment;
    final CommentViewHolder tag;
    final View rowView;

    ReplyClickListener(ChannelPostCommentAdapter adapter, Comment comment, CommentViewHolder tag, View rowView) {
        this.adapter = adapter;
        this.comment = comment;
        this.tag = tag;
        this.rowView = rowView;
    }

    @Override
    public final void onClick(View v) {
        BbmLog.logWarningMessage("replyButton Clicked", ChannelPostCommentAdapter.class);
        ((ViewChannelPostActivity) adapter.context).showKeyboard(comment.id);
        tag.replyImageView
                .setVisibility(View.GONE);

        // rowView must be attached to a ListView; its position there is a list position, which
        // highlightRow turns into an adapter index by subtracting 1.
        final ListView parent = (ListView) rowView.getParent();
        int position = parent.getPositionForView(rowView);

        // The highlighted view is the reply image's parent, which need not be rowView.
        adapter.highlightRow((View) v.getParent(), position);
        ((ViewChannelPostActivity) adapter.context).commentCount = position;
    }
}
