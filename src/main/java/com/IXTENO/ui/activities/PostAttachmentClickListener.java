/*
 * Click handler for a post's attachment view that keeps the attachment list it was built with.
 * previewMode is read at click time, so a later change made by PostDisplayTask also applies to
 * clicks on views that are already wired.
 */
package com.IXTENO.ui.activities;

import android.view.View;

import java.util.List;

/**
 * Outside preview, starts the intent createGalleryIntent builds from the stored list; in preview,
 * showJoinChannelToast runs instead.
 */
final class PostAttachmentClickListener implements View.OnClickListener {
    final List attachments;
    final ViewChannelPostActivity activity;

    PostAttachmentClickListener(ViewChannelPostActivity viewChannelPostActivity, List attachments) {
        this.activity = viewChannelPostActivity;
        this.attachments = attachments;
    }

    @Override
    public final void onClick(View view) {
        if (!this.activity.previewMode) {
            this.activity.startActivity(ViewChannelPostActivity.createGalleryIntent(this.activity, this.attachments));
        } else {
            ViewChannelPostActivity.showJoinChannelToast(this.activity);
        }
    }
}
