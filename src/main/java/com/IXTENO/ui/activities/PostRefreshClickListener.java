package com.IXTENO.ui.activities;

import android.view.View;

/**
 * Refreshes the post unless previewing, where access$2700 runs instead.
 */
final class PostRefreshClickListener implements View.OnClickListener {
    final ViewChannelPostActivity activity;

    PostRefreshClickListener(ViewChannelPostActivity viewChannelPostActivity) {
        this.activity = viewChannelPostActivity;
    }

    @Override
    public final void onClick(View view) {
        if (!this.activity.isPreview) {
            this.activity.refreshPost();
        } else {
            ViewChannelPostActivity.access$2700(this.activity);
        }
    }
}
