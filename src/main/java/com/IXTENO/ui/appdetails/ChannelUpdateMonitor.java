/*
 * Clears the "new" flag on the first channel post in the follow feed. Each evaluation walks
 * followUpdatesData in order and evicts one ClearRecentChannelPostsNewFlagRequest through the
 * store, using that item's id.
 */
package com.IXTENO.ui.appdetails;

import com.IXTENO.model.ClearRecentChannelPostsNewFlagRequest;
import com.IXTENO.async.ObservableMonitor;
import com.IXTENO.util.FeedItem;
import com.IXTENO.util.FeedItemType;

import java.util.List;

final class ChannelUpdateMonitor extends ObservableMonitor {

    final UpdatesFragment updatesFragment;

    ChannelUpdateMonitor(UpdatesFragment updatesFragment) {
        super((byte) 0);
        this.updatesFragment = updatesFragment;
    }

    @Override
    protected final void evaluate() {
        //Mark the channel update as read
        for(FeedItem item: (List<FeedItem>) (List) updatesFragment.followUpdatesData.getValue()){
            // Items of other types are skipped. If the feed holds no channel post, no request is
            // sent.
            if(item.type == FeedItemType.CHANNEL_POST){
                updatesFragment.alaskaComponent.store.evict(new ClearRecentChannelPostsNewFlagRequest(item.getId()));
                //Only the first one is cleared
                break;
            }
        }
    }
}
