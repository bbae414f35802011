/*
 * Click handler that asks ChannelHelper to confirm deleting the selected comment of the current
 * post, identified by the channel URI, postKey and the comment's id; selectedComment must already
 * be set.
 */
package com.IXTENO.ui.activities;

import android.view.View;

import com.IXTENO.util.ChannelHelper;

final class PostShareClickListener implements View.OnClickListener {
    final ViewChannelPostActivity activity;

    PostShareClickListener(ViewChannelPostActivity viewChannelPostActivity) {
        this.activity = viewChannelPostActivity;
    }

    @Override
    public final void onClick(View view) {
        ChannelHelper.confirmDeleteComment(this.activity.getChannelUri(), this.activity.postKey, this.activity.selectedComment.id, this.activity);
    }
}
