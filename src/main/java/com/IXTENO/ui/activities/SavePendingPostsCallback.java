/*
 * Marks a subscribed channel as read and visited once it has loaded, and also marks the posts
 * collected in list as read. While the loader's triState is MAYBE it returns false and sends
 * nothing. After loading it sends the requests to the data store and returns true.
 */
package com.IXTENO.ui.activities;

import com.IXTENO.Alaska;
import com.IXTENO.async.Condition;
import com.IXTENO.model.ChannelMarkAsReadRequest;
import com.IXTENO.model.ChannelMarkAsVisitedRequest;
import com.IXTENO.model.ChannelMarkPostsAsReadRequest;
import com.IXTENO.model.DataStore;
import com.IXTENO.model.NoOpRequest;
import com.IXTENO.util.TriState;

import java.util.ArrayList;

final class SavePendingPostsCallback implements Condition {
    final ViewSubscribedChannelActivity activity;
    final ArrayList list;
    SavePendingPostsCallback(ViewSubscribedChannelActivity activityArg, ArrayList listArg) {
        activity = activityArg;
        list = listArg;
    }
    @Override
    public final boolean check() {
        boolean result = false;
        if(activity.channelLoader.getValue().triState != TriState.MAYBE) {
            final String channelUri = activity.channelLoader.getValue().uri;
            // The read and visited requests are sent on every check that finds the channel loaded,
            // even when list is empty.
            final ChannelMarkAsReadRequest request = new ChannelMarkAsReadRequest(channelUri);
            ((DataStore) Alaska.getMessageModel()).evict(request);
            final String uri = activity.channelLoader.getValue().uri;
            final ChannelMarkAsVisitedRequest req = new ChannelMarkAsVisitedRequest(uri);
            ((DataStore) Alaska.getMessageModel()).evict(req);

            // An empty list skips the per-post request. Otherwise every collected post goes in one
            // request.
            if (list.size() > 0) {
                final ChannelMarkPostsAsReadRequest reqRead = NoOpRequest.channelMarkPostsAsRead(activity.channelLoader.getValue().uri, list);
                ((DataStore) Alaska.getMessageModel()).evict(reqRead);
                // list is the caller's own ArrayList, so clearing it here also empties it for the
                // caller and keeps a later check from marking the same posts again.
                list.clear();
            }
            result = true;
        }
        return result;
    }
}
