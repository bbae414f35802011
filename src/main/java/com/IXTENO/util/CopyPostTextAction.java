package com.IXTENO.util;

import android.app.Activity;

import com.IXTENO.Alaska;
import com.IXTENO.async.Condition;
import com.IXTENO.async.LoadableDataset;
import com.IXTENO.model.ChannelPost;

import java.util.List;

/**
 * Copies the text of the channel's post at the given position to the clipboard once the channel's
 * posts are loaded. A position past the loaded posts copies nothing.
 */
final class CopyPostTextAction implements Condition
{
    final String channelUri;
    final int position;
    final Activity activity;

    CopyPostTextAction(final String channelUri, final int position, final Activity activity) {
        this.channelUri = channelUri;
        this.position = position;
        this.activity = activity;
    }

    @Override
    public final boolean check() {
        final LoadableDataset<ChannelPost> posts = Alaska.getMessageModel().getChannelPosts(this.channelUri, false);
        // Waits while the posts are still loading.
        if (!posts.isReady()) {
            return false;
        }
        if (this.position >= 0 && this.position < posts.getCount()) {
            final List<ChannelPost> range = posts.getRange(this.position, 1);
            if (!range.isEmpty()) {
                ChannelHelper.copyUserPin(this.activity, this.activity, range.get(0).content);
            }
        }
        return true;
    }
}
