package com.IXTENO.ui.appdetails;

import com.IXTENO.async.ObservableMonitor;
import com.IXTENO.ui.activities.ChannelStatsRequester;
import com.IXTENO.util.TriState;

/**
 * Loads all-time channel stats only when the channel is known (YES); for NO or MAYBE the
 * current stats stay as they are.
 */
final class AllTimePostsLoader extends ObservableMonitor {
    final ChannelDetailsFragment fragment;

    AllTimePostsLoader(ChannelDetailsFragment channeldetailsfragment) {
        super((byte) 0);
        this.fragment = channeldetailsfragment;
    }

    @Override
    public final void evaluate() {
        if (this.fragment.channelInfo.getValue().triState == TriState.YES) {
            ChannelDetailsFragment.updateSubscriberCount(this.fragment, this.fragment.model
                    .getChannelStats(ChannelStatsRequester
                            .buildChannelStatsJson(
                                    this.fragment.channelUri, "AllTime")));
       }
    }
}
