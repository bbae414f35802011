/*
 * Handles the submit tap on the add-channel-post screen. It hides the keyboard and queues the
 * post's title, message, image path, channel URI and image MD5 through ChannelHelper. When the
 * screen was opened by the default initiator, it sets a result for ViewOwnedChannelActivity, and
 * then it closes the screen.
 */
package com.IXTENO.ui.activities;

import android.content.Intent;
import android.view.View;

import com.IXTENO.util.ChannelHelper;
import com.IXTENO.util.ToastUtil;

final class ChannelPostSubmitListener implements View.OnClickListener {
    final AddChannelPostActivity activity;

    ChannelPostSubmitListener(AddChannelPostActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ToastUtil.hideKeyboard(this.activity);
        ChannelHelper.queuePendingPost(this.activity.titleEditText.getText().toString(), this.activity.messageEditText.getText().toString(), this.activity.channelImagePath, this.activity.channelUri, this.activity.channelImageMd5);
        // Other initiators finish without any result being set here.
        if (this.activity.initiator == AddChannelPostActivity.DEFAULT_INITIATOR) {
            Intent intent = new Intent(this.activity, ViewOwnedChannelActivity.class);
            // The result code is ViewOwnedChannelActivity.defaultLimit, so the receiving side has
            // to match that value.
            this.activity.setResult(ViewOwnedChannelActivity.defaultLimit, intent);
        }
        this.activity.finish();
    }
}
