/*
 * Monitor that loads one post by postId and either shows it, closes the screen when the post is
 * gone, or falls back to the preview view. Outside preview it reads the post from the channel's
 * post dataset and, once the post is loaded, asks for it to be marked read. In preview it reads a
 * standalone post keyed by the channel URI and postId, joined by ChannelHelper.pipeJoin. Both
 * branches read activity.channel.
 */
package com.IXTENO.ui.activities;

import com.IXTENO.async.ObservableMonitor;
import com.IXTENO.model.ChannelMarkPostsAsReadRequest;
import com.IXTENO.model.ChannelPost;
import com.IXTENO.model.DataStore;
import com.IXTENO.model.NoOpRequest;
import com.IXTENO.model.ChannelPost2;
import com.IXTENO.util.ChannelHelper;
import com.IXTENO.util.TriState;

import java.util.ArrayList;
import java.util.List;

final class PostFetchTask extends ObservableMonitor {
    final ViewChannelPostActivity activity;
    final String postId;

    PostFetchTask(ViewChannelPostActivity viewChannelPostActivity, String postId) {
        super((byte) 0);
        this.activity = viewChannelPostActivity;
        this.postId = postId;
    }

    @Override
    protected final void evaluate() {
        if (!this.activity.previewMode) {
            // Looked up afresh on each run and stored on the activity, where other listeners such
            // as the report button read it.
            this.activity.post = this.activity.model.getChannelPosts(this.activity.getChannelUri(), true).getByKey(this.postId);
            // YES means the post is loaded; otherwise resultReceived chooses between setPostRemoved plus
            // closing, and showPreview.
            if (this.activity.post.state == TriState.YES) {
                // Only an unread post seen by a subscriber is marked, through a one-element id
                // list passed to the data store.
                if (!this.activity.post.isRead && this.activity.channel.isSubscriber) {
                    List<String> postIds = new ArrayList<String>();
                    postIds.add(this.postId);
                    ChannelMarkPostsAsReadRequest request = NoOpRequest.channelMarkPostsAsRead(this.activity.getChannelUri(), postIds);
                    ((DataStore)this.activity.model).evict(request);
                }
                ViewChannelPostActivity.setResultReceived(this.activity);
                ChannelPost post = this.activity.post;
                this.activity.showPost(post.images, post.title, post.content, post.hyped, post.likeCount, post.commentCount, post.readCount, post.timePosted, post.flagged, post.flagCount);
            } else if (this.activity.resultReceived) {
                ViewChannelPostActivity.setPostRemoved(this.activity);
                this.activity.closeActivity();
            } else {
                ViewChannelPostActivity.showPreview(this.activity);
            }
        }
        else {
            ChannelPost2 previewPost = this.activity.model.getPost(ChannelHelper.pipeJoin(this.activity.getChannelUri(), this.postId));
            // When this combined check holds, the post is marked removed and the screen closes; a
            // post whose trust is YES is shown; anything else falls back to showPreview.
            if (ChannelHelper.isConnected(this.activity) && previewPost.trust == TriState.NO && this.activity.channel != null && this.activity.channel.isSubscriber || this.activity.channel.isOwner) {
                ViewChannelPostActivity.setPostRemoved(this.activity);
                this.activity.closeActivity();
            } else if (previewPost.trust == TriState.YES) {
                this.activity.showPost(previewPost.images, previewPost.title, previewPost.content, previewPost.hyped, previewPost.likeCount, previewPost.commentCount, previewPost.readCount, previewPost.timePosted, previewPost.flagged, previewPost.flagCount);
            } else {
                ViewChannelPostActivity.showPreview(this.activity);
            }
        }
    }
}
