package com.IXTENO.ui.appdetails;

import com.IXTENO.async.ObservableMonitor;
import com.IXTENO.util.TriState;

/**
 * Follows the channel's consent state: YES shows the consent-dependent views, NO hides them, and
 * MAYBE changes nothing.
 */
final class ConsentObserver extends ObservableMonitor {
    final ChannelDetailsFragment fragment;

    ConsentObserver(ChannelDetailsFragment channeldetailsfragment) {
        super((byte) 0);
        this.fragment = channeldetailsfragment;
    }

    @Override
    public final void evaluate() {
        TriState tristate = this.fragment.channelLoader.getChannel().consent;
        if (tristate == TriState.YES) {
            this.fragment.updateConsentVisibility(true);
            // Saving needs the action bar plus an owner or admin, though ChannelSaveTask sends
            // only for owners.
            if (this.fragment.mActionBar != null
                    && (this.fragment.channelLoader.getChannel().isAdmin || this.fragment.channelLoader
                            .getChannel().isOwner)) {
                ChannelDetailsFragment.saveChannel(this.fragment);
            }
        } else if (tristate == TriState.NO) {
            this.fragment.updateConsentVisibility(false);
        }
    }
}
