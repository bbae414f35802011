/*
 * Row tap handler for top-level comments that toggles the row's reply image, and does nothing
 * while a reply is in progress or replies are disabled.
 */
package com.IXTENO.ui.channelpost;

import android.view.View;

import com.IXTENO.BbmLog;
import com.IXTENO.ui.activities.ViewChannelPostActivity;
import com.IXTENO.util.ToastUtil;

final class ShowHideReplyClickListener implements View.OnClickListener {
    final ChannelPostCommentAdapter adapter;
    final CommentViewHolder tag;

    ShowHideReplyClickListener(ChannelPostCommentAdapter adapter, CommentViewHolder tag) {
        this.adapter = adapter;
        this.tag = tag;
    }

    @Override
    public final void onClick(View v) {
        BbmLog.logWarningMessage("showHideReplyButtonListener Clicked", ChannelPostCommentAdapter.class);

        if (!adapter.replyInProgress && !adapter.replyDisabled) {
            ToastUtil.hideKeyboard((ViewChannelPostActivity) adapter.context, true);

            if (tag.replyImageView
                    .getVisibility() == View.VISIBLE) {
                // Hiding the image leaves openReplyImage pointing at it.
                tag.replyImageView
                        .setVisibility(View.GONE);

            } else {
                // Before showing, the previously opened image is hidden and the highlight cleared,
                // so only one reply image shows at a time; this image then becomes openReplyImage
                // and the footer is shown.
                adapter.hideReplyImage();
                adapter.clearHighlight();

                tag.replyImageView
                        .setVisibility(View.VISIBLE);

                adapter.openReplyImage = tag.replyImageView;

                ((ViewChannelPostActivity) adapter.context).setFooterVisibility(true);
            }

        }
    }
}
