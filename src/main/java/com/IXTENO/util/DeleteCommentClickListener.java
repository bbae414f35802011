package com.IXTENO.util;

import android.view.View;

import com.IXTENO.Alaska;
import com.IXTENO.model.DataStore;
import com.IXTENO.model.RequestChannelCommentDeleteCommand;
import com.IXTENO.ui.activities.ChannelSlidingMenuActivity;
import com.IXTENO.ui.dialogs.InfoDialog;

/**
 * Delete button of the delete comment dialog: asks the core to delete the comment of the post,
 * closes the dialog and slides the activity's menu back to its content.
 */
final class DeleteCommentClickListener implements View.OnClickListener
{
    final InfoDialog dialog;
    final String channelUri;
    final String postId;
    final String commentId;
    final ChannelSlidingMenuActivity activity;

    DeleteCommentClickListener(final InfoDialog dialog, final String channelUri, final String postId, final String commentId,
            final ChannelSlidingMenuActivity activity) {
        this.dialog = dialog;
        this.channelUri = channelUri;
        this.postId = postId;
        this.commentId = commentId;
        this.activity = activity;
    }

    @Override
    public final void onClick(final View view) {
        ((DataStore)Alaska.getMessageModel()).evict(
                new RequestChannelCommentDeleteCommand(this.channelUri, this.postId).withCommentId(this.commentId));
        this.dialog.dismiss();
        this.activity.slidingMenuHelper.slidingMenu.showContent(true);
    }
}
