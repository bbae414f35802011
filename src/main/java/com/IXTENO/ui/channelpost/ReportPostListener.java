/*
 * Handles the bottom menu item that non-owners see on an unflagged post, asking through
 * ChannelHelper to confirm a report of the adapter's selectedPost.
 */
package com.IXTENO.ui.channelpost;

import android.view.View;

import com.IXTENO.BbmLog;
import com.IXTENO.util.ChannelHelper;

final class ReportPostListener implements View.OnClickListener {
    final ChannelPostAdapter adapter;

    ReportPostListener(ChannelPostAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        BbmLog.logGestureEvent("SlidingMenuItemData bottomItem Clicked", ChannelPostAdapter.class);
        ChannelHelper.confirmReportPost(adapter.activity, adapter.channel.uri, adapter.selectedPost.id);
    }
}
