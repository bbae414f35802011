/*
 * Handles the bottom menu item that non-owners see on a flagged post, sending the remove-complaint
 * request through ChannelHelper for the adapter's selectedPost in this channel.
 */
package com.IXTENO.ui.channelpost;

import android.view.View;

import com.IXTENO.BbmLog;
import com.IXTENO.util.ChannelHelper;

final class RemoveComplaintListener implements View.OnClickListener {
    final ChannelPostAdapter adapter;

    RemoveComplaintListener(ChannelPostAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        BbmLog.logGestureEvent("SlidingMenuItemData bottomItem Clicked", ChannelPostAdapter.class);
        ChannelHelper.sendReportedPost(adapter.activity, adapter.channel.uri, adapter.selectedPost.id);
    }
}
