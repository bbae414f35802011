package com.IXTENO.ui.appdetails;

import com.IXTENO.async.ObservableMonitor;
import com.IXTENO.util.TriState;

/**
 * Follows the channel's state: YES shows its details, NO shows that it does not exist, and MAYBE
 * (still loading) changes nothing.
 */
final class ConsentObserver extends ObservableMonitor {
    final ChannelDetailsFragment fragment;

    ConsentObserver(ChannelDetailsFragment channeldetailsfragment) {
        super((byte) 0);
        this.fragment = channeldetailsfragment;
    }

    @Override
    public final void evaluate() {
        TriState tristate = this.fragment.channelInfo.getValue().triState;
        if (tristate == TriState.YES) {
            ChannelDetailsFragment.updateChannelDetails(this.fragment, true);
            // The footer actions need the action bar plus a subscriber or the owner.
            if (this.fragment.actionBar != null
                    && (this.fragment.channelInfo.getValue().isSubscriber || this.fragment.channelInfo
                            .getValue().isOwner)) {
                ChannelDetailsFragment.updateFooterActions(this.fragment);
            }
        } else if (tristate == TriState.NO) {
            ChannelDetailsFragment.updateChannelDetails(this.fragment, false);
        }
    }
}
