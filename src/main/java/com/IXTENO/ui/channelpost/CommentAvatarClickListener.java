/*
 * Opens a profile screen when a comment avatar is tapped: the channel details screen for an
 * owner's comment, otherwise the invite activity for the commenter, with their uri, name and an
 * avatar url. It reads the comment from the view tag set by ChannelPostCommentAdapter and needs
 * the adapter's context to be a ViewChannelPostActivity.
 */
package com.IXTENO.ui.channelpost;

import android.content.Intent;
import android.graphics.Point;
import android.view.View;

import com.IXTENO.R;
import com.IXTENO.model.Comment;
import com.IXTENO.ui.activities.ChannelDetailsActivity;
import com.IXTENO.ui.activities.ViewChannelPostActivity;
import com.IXTENO.ui.channel.activities.ChannelInviteToBBM;
import com.IXTENO.util.StringUtil;
import com.IXTENO.util.ThumbnailSource;
import com.IXTENO.util.image.ImageUtils;

import java.util.List;

import org.json.JSONObject;

final class CommentAvatarClickListener implements View.OnClickListener {
    final ChannelPostCommentAdapter adapter;

    CommentAvatarClickListener(ChannelPostCommentAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onClick(View v) {

        final ViewChannelPostActivity activity = (ViewChannelPostActivity) adapter.context;
        Comment comment = (Comment) v.getTag(R.id.channel_comment_avatar);

        // A blank channel uri sends even the owner's comments down the invite path.
        if (comment.byOwner && !(StringUtil.isBlank(activity.getChannelUri()))) {
            Intent intent = new Intent(adapter.context, ChannelDetailsActivity.class);
            intent.putExtra("bbm_channel_uri", activity.getChannelUri());
            adapter.context.startActivity(intent);
        } else {
            Intent chat = new Intent(adapter.context, ChannelInviteToBBM.class);

            chat.putExtra("userUri", comment.userUri);
            List<JSONObject> avatars = comment.avatars;

            // The avatar url is the thumbnail closest to the display width; with no avatars the
            // extra is left out.
            if (avatars != null && avatars.size() > 0) {
                final Point size = ImageUtils.getDisplaySize((ViewChannelPostActivity) adapter.context);
                final int cacheWidth = size.x;
                final ThumbnailSource selectedThumbnail = ThumbnailSource.pickClosest(avatars, cacheWidth);
                chat.putExtra("imageUri", selectedThumbnail.url);
            }
            chat.putExtra("userName", comment.displayName);

            adapter.context.startActivity(chat);
        }
    }
}
