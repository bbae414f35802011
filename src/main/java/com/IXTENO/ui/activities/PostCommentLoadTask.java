package com.IXTENO.ui.activities;

import com.IXTENO.R;
import com.IXTENO.async.ObservableMonitor;

/**
 * Maps the comments loader state to the status row: failure shows retry, pending shows progress,
 * otherwise the row is hidden.
 */
final class PostCommentLoadTask extends ObservableMonitor {
    final ViewChannelPostActivity activity;

    PostCommentLoadTask(ViewChannelPostActivity viewChannelPostActivity) {
        super((byte) 0);
        this.activity = viewChannelPostActivity;
    }

    @Override
    protected final void evaluate() {
        boolean loading = this.activity.commentsLoader.isPending();
        // Failure wins over pending. The flag is reset as soon as it is read, so a later
        // evaluation with no new failure replaces the error row.
        if (this.activity.commentsLoader.hasFailed()) {
            ViewChannelPostActivity viewChannelPostActivity = this.activity;
            this.activity.commentsLoader.resetFailure();
            // 0 is View.VISIBLE and 8 is View.GONE.
            viewChannelPostActivity.commentsLayout.setVisibility(0);
            viewChannelPostActivity.commentsProgress.setVisibility(8);
            viewChannelPostActivity.retryButton.setVisibility(0);
            viewChannelPostActivity.commentsStatusText.setTextColor(viewChannelPostActivity.getResources().getColor(R.color.red));
            viewChannelPostActivity.commentsStatusText.setText(R.string.channel_post_comment_problem_loading);
        } else if (loading) {
            ViewChannelPostActivity viewChannelPostActivity = this.activity;
            viewChannelPostActivity.commentsLayout.setVisibility(0);
            viewChannelPostActivity.commentsProgress.setVisibility(0);
            viewChannelPostActivity.retryButton.setVisibility(8);
            viewChannelPostActivity.commentsStatusText.setText(R.string.channel_post_comment_loading_comments);
            viewChannelPostActivity.commentsStatusText.setTextColor(viewChannelPostActivity.getResources().getColor(R.color.black));
        } else {
            this.activity.commentsLayout.setVisibility(8);
        }
    }
}
