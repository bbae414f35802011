/*
 * Derived value holding the ChannelInfo for the activity's channel; compute looks that channel up
 * in the message model by the activity's channel URI.
 */
package com.IXTENO.ui.activities;

import com.IXTENO.Alaska;
import com.IXTENO.async.DerivedValue;
import com.IXTENO.model.ChannelInfo;

final class ChannelLoader extends DerivedValue<ChannelInfo> {
    final ChannelBaseActivity activity;

    ChannelLoader(ChannelBaseActivity channelBaseActivity) {
        this.activity = channelBaseActivity;
    }

    @Override
    protected final ChannelInfo compute() {
        return Alaska.getMessageModel().getChannel(this.activity.getChannelUri());
    }
}
