/*
 * Keeps the channel, post and comment ids fixed at construction and, on a click, hands them to the
 * message model as a flag command before closing the dialog.
 */
package com.IXTENO.util;

import android.view.View;

import com.IXTENO.Alaska;
import com.IXTENO.model.DataStore;
import com.IXTENO.model.FlagChannelPostCommentCommand;
import com.IXTENO.ui.dialogs.InfoDialog;

/**
 * Confirm button of the report comment dialog: reports (flags) the comment of the post, then
 * closes the dialog.
 */
final class ReportCommentClickListener implements View.OnClickListener
{
    final String channelUri;
    final String postId;
    final String commentId;
    final InfoDialog dialog;

    ReportCommentClickListener(final String channelUri, final String postId, final String commentId, final InfoDialog dialog) {
        this.channelUri = channelUri;
        this.postId = postId;
        this.commentId = commentId;
        this.dialog = dialog;
    }

    /**
     * Casts the message model to DataStore and passes it the command, which is built with the
     * comment id before the post id.
     */
    @Override
    public final void onClick(final View view) {
        ((DataStore)Alaska.getMessageModel()).evict(new FlagChannelPostCommentCommand(this.channelUri, this.commentId, this.postId));
        // Runs only after evict returns normally, so an exception from it leaves the dialog open.
        this.dialog.dismiss();
    }
}
