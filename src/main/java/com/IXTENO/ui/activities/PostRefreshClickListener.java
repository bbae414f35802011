/*
 * Click handler that calls sendLikeRequest on the activity when not previewing. previewMode is
 * read at each click, so the choice follows the latest value that PostDisplayTask set.
 */
package com.IXTENO.ui.activities;

import android.view.View;

/**
 * Refreshes the post unless previewing, where showJoinChannelToast runs instead.
 */
final class PostRefreshClickListener implements View.OnClickListener {
    final ViewChannelPostActivity activity;

    PostRefreshClickListener(ViewChannelPostActivity viewChannelPostActivity) {
        this.activity = viewChannelPostActivity;
    }

    @Override
    public final void onClick(View view) {
        if (!this.activity.previewMode) {
            this.activity.sendLikeRequest();
        } else {
            ViewChannelPostActivity.showJoinChannelToast(this.activity);
        }
    }
}
