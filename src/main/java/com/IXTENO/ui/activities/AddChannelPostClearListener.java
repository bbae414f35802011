package com.IXTENO.ui.activities;

import android.view.View;

import com.IXTENO.R;

final class AddChannelPostClearListener implements View.OnClickListener {
    final AddChannelPostActivity activity;

    AddChannelPostClearListener(AddChannelPostActivity addChannelPostActivity) {
        this.activity = addChannelPostActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // Returns the post to its no-image state. The hidden controls take
        // no layout space, and the image path and MD5 are cleared.
        this.activity.channelImage.setBackgroundDrawable(null);
        this.activity.channelImage.setVisibility(View.GONE);
        this.activity.cropButton.setVisibility(View.GONE);
        this.activity.cancelButton.setVisibility(View.GONE);
        this.activity.progressBar.setVisibility(View.GONE);
        this.activity.addPictureButton.setEnabled(true);
        this.activity.addPictureButton.setBackgroundResource(R.drawable.add_channel_post_add_image);
        this.activity.channelImagePath = null;
        this.activity.channelImageMd5 = null;
    }
}
