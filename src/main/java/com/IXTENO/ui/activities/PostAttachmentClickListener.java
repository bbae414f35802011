package com.IXTENO.ui.activities;

import android.view.View;

import java.util.List;

/**
 * Outside preview, starts the intent access$1200 builds from the stored list; in preview,
 * access$2700 runs instead.
 */
final class PostAttachmentClickListener implements View.OnClickListener {
    final List attachments;
    final ViewChannelPostActivity activity;

    PostAttachmentClickListener(ViewChannelPostActivity viewChannelPostActivity, List list) {
        this.activity = viewChannelPostActivity;
        this.attachments = list;
    }

    @Override
    public final void onClick(View view) {
        if (!this.activity.isPreview) {
            this.activity.startActivity(ViewChannelPostActivity.access$1200(this.activity, this.attachments));
        } else {
            ViewChannelPostActivity.access$2700(this.activity);
        }
    }
}
