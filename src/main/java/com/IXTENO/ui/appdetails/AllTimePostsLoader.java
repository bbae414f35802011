package com.IXTENO.ui.appdetails;

import com.IXTENO.async.ObservableMonitor;
import com.IXTENO.ui.activities.ChannelStatsRequester;
import com.IXTENO.util.TriState;

/**
 * Loads all-time channel stats only when consent is YES; for NO or MAYBE the current stats stay as
 * they are.
 */
final class AllTimePostsLoader extends ObservableMonitor {
    final ChannelDetailsFragment fragment;

    AllTimePostsLoader(ChannelDetailsFragment channeldetailsfragment) {
        super((byte) 0);
        this.fragment = channeldetailsfragment;
    }

    @Override
    public final void evaluate() {
        if (this.fragment.channelLoader.getChannel().consent == TriState.YES) {
            this.fragment.setChannelStats(this.fragment.dataSource
                    .getChannelStats(ChannelStatsRequester
                            .buildChannelStatsJson(
                                    this.fragment.channelUri, "AllTime")));
       }
    }
}
