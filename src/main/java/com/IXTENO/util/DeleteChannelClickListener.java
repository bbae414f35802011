package com.IXTENO.util;

import android.view.View;

import com.IXTENO.Alaska;
import com.IXTENO.model.DataStore;
import com.IXTENO.model.RequestChannelPostDeleteCommand;
import com.IXTENO.ui.activities.ChannelSlidingMenuActivity;
import com.IXTENO.ui.dialogs.InfoDialog;

/**
 * Delete button of the delete post dialog: asks the core to delete the channel post, closes the
 * dialog and slides the activity's menu back to its content.
 */
final class DeleteChannelClickListener implements View.OnClickListener
{
    final InfoDialog dialog;
    final String channelUri;
    final String postId;
    final ChannelSlidingMenuActivity activity;

    DeleteChannelClickListener(final InfoDialog dialog, final String channelUri, final String postId, final ChannelSlidingMenuActivity activity) {
        this.dialog = dialog;
        this.channelUri = channelUri;
        this.postId = postId;
        this.activity = activity;
    }

    @Override
    public final void onClick(final View view) {
        ((DataStore)Alaska.getMessageModel()).evict(new RequestChannelPostDeleteCommand(this.channelUri, this.postId));
        this.dialog.dismiss();
        this.activity.slidingMenuHelper.slidingMenu.showContent(true);
    }
}
