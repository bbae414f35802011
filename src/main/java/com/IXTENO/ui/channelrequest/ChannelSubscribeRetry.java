/*
 * Monitor for one channel subscription; each check reads the channel's isSubscriber flag from the
 * message model.
 */
package com.IXTENO.ui.channelrequest;

import com.IXTENO.Alaska;
import com.IXTENO.async.AutoMonitor;
import com.IXTENO.util.TriState;

final class ChannelSubscribeRetry extends AutoMonitor {

    final ChannelSubscribeHandler owner;
    final String channelId;

    ChannelSubscribeRetry(ChannelSubscribeHandler owner, String channelId) {
        this.owner = owner;
        this.channelId = channelId;
    }

    /**
     * When the flag is set, it unregisters the owner under its subscribeTarget, calls onSubscribed
     * and returns true. Otherwise it returns false with no side effect.
     */
    @Override
    protected final boolean launchInAppUpgrade() {
        // If channel is marked as subscribed then unregister the subscribe
        // callback and report the subscription.
        boolean localSubscribed = Alaska.getMessageModel().getChannel(channelId).isSubscriber;
        if (localSubscribed) {
            Alaska.getMessageModel().channelUi.unregister(owner.subscribeTarget, owner);
            owner.onSubscribed();
            return true;
        }
        return false;
    }
}
