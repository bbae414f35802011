/*
 * Click handler that picks the report action from the post's flagged state: a flagged post gets
 * the remove-report item id and an unflagged one the report id, both passed to handleMenuItem.
 * activity.post must already be set.
 */
package com.IXTENO.ui.activities;

import android.view.View;

import com.IXTENO.R;

final class PostReportClickListener implements View.OnClickListener {
    final ViewChannelPostActivity activity;

    PostReportClickListener(ViewChannelPostActivity viewChannelPostActivity) {
        this.activity = viewChannelPostActivity;
    }

    @Override
    public final void onClick(View view) {
        if (this.activity.post.flagged) {
            this.activity.handleMenuItem(R.id.slide_menu_item_channels_remove_report_post);
        } else {
            this.activity.handleMenuItem(R.id.slide_menu_item_channels_report_post);
        }
    }
}
