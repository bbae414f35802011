package com.IXTENO.ui.activities;

import com.IXTENO.async.ObservableMonitor;
import com.IXTENO.model.ChannelMarkPostsAsReadRequest;
import com.IXTENO.model.ChannelPost;
import com.IXTENO.model.DataStore;
import com.IXTENO.model.NoOpRequest;
import com.IXTENO.model.PreviewPost;
import com.IXTENO.util.ChannelHelper;
import com.IXTENO.util.TriState;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows one post by postId. Outside preview it marks the post read; in preview it reads the record
 * keyed by pipeJoin of uri and postId.
 */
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
        if (!this.activity.isPreview) {
            this.activity.post = (ChannelPost)this.activity.dataStore.getChannelPosts(this.activity.getChannelUri(), true).get(this.postId);
            // YES means the post is loaded; otherwise showRetry chooses between access$4200 plus
            // closing, and access$4300.
            if (this.activity.post.state == TriState.YES) {
                // Only subscribers send the read mark, and isRead skips it once the store reports
                // the post read.
                if (!this.activity.post.isRead && this.activity.channel.isSubscriber) {
                    List<String> postIds = new ArrayList<String>();
                    postIds.add(this.postId);
                    ChannelMarkPostsAsReadRequest request = NoOpRequest.channelMarkPostsAsRead(this.activity.getChannelUri(), postIds);
                    ((DataStore)this.activity.dataStore).send(request);
                }
                ViewChannelPostActivity.access$4000(this.activity);
                ChannelPost post = this.activity.post;
                this.activity.showPost(post.images, post.title, post.content, post.hyped, post.likeCount, post.commentCount, post.readCount, post.timePosted, post.flagged, post.flagCount);
            } else if (this.activity.showRetry) {
                ViewChannelPostActivity.access$4200(this.activity);
                this.activity.closeActivity();
            } else {
                ViewChannelPostActivity.access$4300(this.activity);
            }
        }
        else {
            PreviewPost previewPost = this.activity.dataStore.getPost(ChannelHelper.pipeJoin(this.activity.getChannelUri(), this.postId));
            // && binds tighter than ||, so an owner always takes this branch and closes, whatever
            // the trust or connection state.
            if (ChannelHelper.isConnected(this.activity) && previewPost.trust == TriState.NO && this.activity.channel != null && this.activity.channel.isSubscriber || this.activity.channel.isOwner) {
                ViewChannelPostActivity.access$4200(this.activity);
                this.activity.closeActivity();
            } else if (previewPost.trust == TriState.YES) {
                this.activity.showPost(previewPost.images, previewPost.title, previewPost.content, previewPost.hyped, previewPost.likeCount, previewPost.commentCount, previewPost.readCount, previewPost.timePosted, previewPost.flagged, previewPost.flagCount);
            } else {
                ViewChannelPostActivity.access$4300(this.activity);
            }
        }
    }
}
