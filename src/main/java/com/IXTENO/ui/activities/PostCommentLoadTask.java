/*
 * Monitor that keeps the comment status bar in step with the comment list's state. An error takes
 * priority over loading: it resets the list and shows a red problem message with its image and no
 * spinner. Loading shows a black message with the spinner and no image, and otherwise the bar is
 * hidden.
 */
package com.IXTENO.ui.activities;

import android.view.View;
import com.IXTENO.R;
import com.IXTENO.sparselist.SparseList;
import com.IXTENO.async.ObservableMonitor;

final class PostCommentLoadTask extends ObservableMonitor {
    final ViewChannelPostActivity activity;

    PostCommentLoadTask(ViewChannelPostActivity viewChannelPostActivity) {
        super((byte) 0);
        this.activity = viewChannelPostActivity;
    }

    @Override
    protected final void evaluate() {
        // Read before the error branch resets the list; only the loading branch uses it.
        boolean loading = this.activity.comments.isLoading();
        // The comments list must be a SparseList, or the cast in the reset below fails.
        if (this.activity.comments.hasError()) {
            ViewChannelPostActivity viewChannelPostActivity = this.activity;
            ((SparseList) this.activity.comments).reset();
            viewChannelPostActivity.messageBar.setVisibility(View.VISIBLE);
            viewChannelPostActivity.progressBar.setVisibility(View.GONE);
            viewChannelPostActivity.messageImage.setVisibility(View.VISIBLE);
            viewChannelPostActivity.messageText.setTextColor(viewChannelPostActivity.getResources().getColor(R.color.red));
            viewChannelPostActivity.messageText.setText(R.string.channel_post_comment_problem_loading);
        } else if (loading) {
            ViewChannelPostActivity viewChannelPostActivity = this.activity;
            viewChannelPostActivity.messageBar.setVisibility(View.VISIBLE);
            viewChannelPostActivity.progressBar.setVisibility(View.VISIBLE);
            viewChannelPostActivity.messageImage.setVisibility(View.GONE);
            viewChannelPostActivity.messageText.setText(R.string.channel_post_comment_loading_comments);
            viewChannelPostActivity.messageText.setTextColor(viewChannelPostActivity.getResources().getColor(R.color.black));
        } else {
            this.activity.messageBar.setVisibility(View.GONE);
        }
    }
}
