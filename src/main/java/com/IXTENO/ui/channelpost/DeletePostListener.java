/*
 * Handles taps on the secondary menu's bottom item, which the long-click handler offers when the
 * viewer owns the channel.
 */
package com.IXTENO.ui.channelpost;

import android.view.View;

import com.IXTENO.BbmLog;
import com.IXTENO.util.ChannelHelper;

final class DeletePostListener implements View.OnClickListener {
    final ChannelPostAdapter adapter;

    DeletePostListener(ChannelPostAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        BbmLog.logGestureEvent("SlidingMenuItemData bottomItem Clicked", ChannelPostAdapter.class);
        // The long-click handler sets selectedPost before the menu opens, and the confirmation
        // step receives that post's id together with the channel uri.
        ChannelHelper.confirmDeletePost(adapter.channel.uri, adapter.selectedPost.id, adapter.activity);
    }
}
