package com.IXTENO.ui.activities;

import android.widget.ArrayAdapter;

import com.IXTENO.async.ObservableMonitor;
import com.IXTENO.util.TriState;

/**
 * Sets up the post screen from the latest channel state on each evaluation.
 */
final class PostDisplayTask extends ObservableMonitor {
    final ViewChannelPostActivity activity;

    PostDisplayTask(ViewChannelPostActivity viewChannelPostActivity) {
        super((byte) 0);
        this.activity = viewChannelPostActivity;
    }

    @Override
    protected final void evaluate() {
        this.activity.channel = this.activity.dataStore.getChannel(this.activity.getChannelUri());
        // Preview means the user neither subscribes to nor owns the channel.
        this.activity.isPreview = !this.activity.channel.isSubscriber && !this.activity.channel.isOwner;
        if (this.activity.postAdapter != null) {
            this.activity.postAdapter.previewMode = this.activity.isPreview;
        }
        // Nothing is set up until the user has joined or is only previewing.
        if (this.activity.channel.joinState == TriState.YES || this.activity.isPreview) {
            ViewChannelPostActivity viewChannelPostActivity = this.activity;
            if (viewChannelPostActivity.channel.commentsEnabled) {
                viewChannelPostActivity.commentInput.setOnEditorActionListener(new CommentSubmitEditorListener(viewChannelPostActivity));
                viewChannelPostActivity.commentInput.setOnKeyListener(new EnterKeyListener(viewChannelPostActivity));
                viewChannelPostActivity.retryButton.setOnClickListener(new ChannelPostMenuClickListener(viewChannelPostActivity));
                viewChannelPostActivity.replyButton.setOnClickListener(new ReplyClickListener(viewChannelPostActivity));
                // 0 is View.VISIBLE; a comment bar that is not visible must not keep input focus.
                if (viewChannelPostActivity.commentBar.getVisibility() != 0) {
                    viewChannelPostActivity.commentInput.clearFocus();
                }
                // Blocked users and previews get the reply controls but no comment bar.
                if (!viewChannelPostActivity.channel.isBlocked && !viewChannelPostActivity.isPreview) {
                    viewChannelPostActivity.commentBar.setVisibility(0);
                }
                viewChannelPostActivity.commentsProgress.setVisibility(0);
                viewChannelPostActivity.replyActions.setVisibility(0);
                viewChannelPostActivity.replyButton.setVisibility(0);
                viewChannelPostActivity.inputLayout.setVisibility(8);
            } else {
                viewChannelPostActivity.commentBar.setVisibility(8);
                viewChannelPostActivity.commentsProgress.setVisibility(8);
                viewChannelPostActivity.replyActions.setVisibility(8);
                viewChannelPostActivity.replyButton.setVisibility(8);
                if (viewChannelPostActivity.channel.joinState == TriState.YES) {
                    viewChannelPostActivity.inputLayout.setVisibility(0);
                }
                viewChannelPostActivity.commentInput.clearFocus();
                // With comments off, an empty adapter replaces the list so no earlier comments
                // remain on screen.
                ArrayAdapter arrayAdapter = new ArrayAdapter(viewChannelPostActivity.getBaseContext(), 1);
                viewChannelPostActivity.listView.setAdapter(arrayAdapter);
            }
            if (viewChannelPostActivity.channel.isOwner) {
                viewChannelPostActivity.footerView.setVisibility(0);
                viewChannelPostActivity.attachmentRow.setVisibility(0);
            }
            // Long-click wiring happens only once, but reloadChannel still runs on every
            // evaluation at the next step.
            if (!viewChannelPostActivity.listInitialized) {
                viewChannelPostActivity.reloadChannel();
                viewChannelPostActivity.listInitialized = true;
                viewChannelPostActivity.listView.setOnItemLongClickListener(viewChannelPostActivity.longClickListener);
            }
            this.activity.reloadChannel();
            // Blocking hides and disables commenting after the branches above may have shown it,
            // so this step must stay last.
            if (this.activity.channel.isBlocked) {
                this.activity.commentBar.collapse();
                this.activity.commentBar.setVisibility(8);
                this.activity.replyButton.setClickable(false);
                if (this.activity.postAdapter != null) {
                    // isBlocked is true here, so seenPosts is always set to true.
                    this.activity.postAdapter.seenPosts = this.activity.channel.isBlocked;
                }
            }
        }
    }
}
