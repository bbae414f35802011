/*
 * Monitor that reshapes the post screen from the channel's current info each time it runs. It
 * refreshes the activity's channel and previewMode. Only when the channel state is YES or the
 * screen is in preview does it show either the comment controls or the comments-disabled state,
 * reveal the owner-only read counts and wire the footer. For a blocked channel it hides input
 * last, overriding the earlier steps. In any other state only channel, previewMode and the
 * adapter's replyDisabled change.
 */
package com.IXTENO.ui.activities;

import android.view.View;
import android.widget.ArrayAdapter;

import com.IXTENO.async.ObservableMonitor;
import com.IXTENO.util.TriState;

final class PostDisplayTask extends ObservableMonitor {
    final ViewChannelPostActivity activity;

    PostDisplayTask(ViewChannelPostActivity viewChannelPostActivity) {
        super((byte) 0);
        this.activity = viewChannelPostActivity;
    }

    @Override
    protected final void evaluate() {
        this.activity.channel = this.activity.model.getChannel(this.activity.getChannelUri());
        // Preview means neither subscriber nor owner: an owner who is not subscribed gets false,
        // and a user who is neither gets true.
        this.activity.previewMode = !this.activity.channel.isSubscriber && !this.activity.channel.isOwner;
        if (this.activity.commentAdapter != null) {
            // The adapter may not exist yet; when it does, replies are disabled exactly while
            // previewing.
            this.activity.commentAdapter.replyDisabled = this.activity.previewMode;
        }
        // In any other state outside preview, nothing below runs.
        if (this.activity.channel.triState == TriState.YES || this.activity.previewMode) {
            ViewChannelPostActivity viewChannelPostActivity = this.activity;
            if (viewChannelPostActivity.channel.commentsEnabled) {
                // New listener objects are installed on every run, replacing the previous ones.
                viewChannelPostActivity.messageInput.setOnEditorActionListener(new CommentSubmitEditorListener(viewChannelPostActivity));
                viewChannelPostActivity.messageInput.setOnKeyListener(new EnterKeyListener(viewChannelPostActivity));
                viewChannelPostActivity.messageImage.setOnClickListener(new ChannelPostMenuClickListener(viewChannelPostActivity));
                viewChannelPostActivity.commentsButton.setOnClickListener(new ReplyClickListener(viewChannelPostActivity));
                // A comment bar that is not visible must not keep input focus.
                if (viewChannelPostActivity.inputPanel.getVisibility() != View.VISIBLE) {
                    viewChannelPostActivity.messageInput.clearFocus();
                }
                // Input is shown only to an unblocked, non-preview reader; in other cases its
                // visibility is left as it was.
                if (!viewChannelPostActivity.channel.isBlocked && !viewChannelPostActivity.previewMode) {
                    viewChannelPostActivity.inputPanel.setVisibility(View.VISIBLE);
                }
                viewChannelPostActivity.progressBar.setVisibility(View.VISIBLE);
                viewChannelPostActivity.commentsCountView.setVisibility(View.VISIBLE);
                viewChannelPostActivity.commentsButton.setVisibility(View.VISIBLE);
                viewChannelPostActivity.commentsDisabledView.setVisibility(View.GONE);
            } else {
                viewChannelPostActivity.inputPanel.setVisibility(View.GONE);
                viewChannelPostActivity.progressBar.setVisibility(View.GONE);
                viewChannelPostActivity.commentsCountView.setVisibility(View.GONE);
                viewChannelPostActivity.commentsButton.setVisibility(View.GONE);
                // The disabled notice appears only when the state is YES, not in a preview whose
                // state is something else.
                if (viewChannelPostActivity.channel.triState == TriState.YES) {
                    viewChannelPostActivity.commentsDisabledView.setVisibility(View.VISIBLE);
                }
                viewChannelPostActivity.messageInput.clearFocus();
                // Swaps in an empty ArrayAdapter so the comment list shows no rows.
                ArrayAdapter arrayAdapter = new ArrayAdapter(viewChannelPostActivity.getBaseContext(), 1);
                viewChannelPostActivity.commentList.setAdapter(arrayAdapter);
            }
            // The read button and count are only ever shown here, never hidden.
            if (viewChannelPostActivity.channel.isOwner) {
                viewChannelPostActivity.readButton.setVisibility(View.VISIBLE);
                viewChannelPostActivity.readCountView.setVisibility(View.VISIBLE);
            }
            // Long-click wiring happens only once, but setupFooter still runs on every
            // evaluation at the next step.
            if (!viewChannelPostActivity.initialized) {
                viewChannelPostActivity.setupFooter();
                viewChannelPostActivity.initialized = true;
                viewChannelPostActivity.commentList.setOnItemLongClickListener(viewChannelPostActivity.commentLongClickListener);
            }
            this.activity.setupFooter();
            // Runs after the visibility steps above, so a blocked channel always ends with input
            // hidden and the comments button not clickable.
            if (this.activity.channel.isBlocked) {
                this.activity.inputPanel.hideLowerPanel();
                this.activity.inputPanel.setVisibility(View.GONE);
                this.activity.commentsButton.setClickable(false);
                if (this.activity.commentAdapter != null) {
                    // isBlocked is true here, so this always sets replyInProgress.
                    this.activity.commentAdapter.replyInProgress = this.activity.channel.isBlocked;
                }
            }
        }
    }
}
