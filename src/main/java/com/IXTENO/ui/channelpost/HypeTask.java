/*
 * Toggles the hype on a post, wrapped as a condition that the async monitor runs. The check looks
 * up the post in the adapter's store and, once the post's state is settled, sends the opposite of
 * its current hyped flag.
 */
package com.IXTENO.ui.channelpost;

import com.IXTENO.async.Condition;
import com.IXTENO.model.DataStore;
import com.IXTENO.model.ChannelPost;
import com.IXTENO.model.NoOpRequest;
import com.IXTENO.util.TriState;

final class HypeTask implements Condition {
    final PostClickListener parent;
    final String postId;

    HypeTask(PostClickListener parent, String postId) {
        this.parent = parent;
        this.postId = postId;
    }

    @Override
    public final boolean check() {
        // The result tells whether the request was sent, so a post whose state is still MAYBE
        // gives false.
        boolean didWork = false;
        ChannelPost post = this.parent.adapter.postStore.getByKey(this.postId);

        // Only toggle the hype once the post's state is no longer MAYBE.
        if (post.state != TriState.MAYBE) {
            ((DataStore) parent.adapter.dataHub).evict(NoOpRequest.channelMarkPostAsHyped(parent.adapter.channel.uri, !post.hyped, this.postId));
            didWork = true;
        }
        return didWork;
    }
}
