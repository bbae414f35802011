package com.IXTENO.util;

import android.view.View;

import com.IXTENO.Alaska;
import com.IXTENO.model.ChannelBlockUserRequest;
import com.IXTENO.model.ChannelInfo;
import com.IXTENO.model.Comment;
import com.IXTENO.model.DataStore;
import com.IXTENO.ui.dialogs.InfoDialog;

/**
 * Confirm button of the block subscriber dialog: blocks the writer of the comment on the post from
 * the channel, then closes the dialog.
 */
final class RepostDialogClickListener implements View.OnClickListener
{
    final InfoDialog dialog;
    final ChannelInfo channel;
    final Comment comment;
    final String postId;

    RepostDialogClickListener(final InfoDialog dialog, final ChannelInfo channel, final Comment comment, final String postId) {
        this.dialog = dialog;
        this.channel = channel;
        this.comment = comment;
        this.postId = postId;
    }

    @Override
    public final void onClick(final View view) {
        ((DataStore)Alaska.getMessageModel()).evict(new ChannelBlockUserRequest(true, this.channel.uri, this.comment.id, this.postId));
        this.dialog.dismiss();
    }
}
