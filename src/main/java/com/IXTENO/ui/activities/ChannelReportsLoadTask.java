/*
 * Derived value whose compute asks the activity's client for the channel at the activity's channel
 * URI and returns whatever getChannel gives.
 */
package com.IXTENO.ui.activities;

import com.IXTENO.async.DerivedValue;

final class ChannelReportsLoadTask extends DerivedValue {
    final ChannelReportsActivity activity;

    ChannelReportsLoadTask(ChannelReportsActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    protected final Object compute() {
        return this.activity.client.getChannel(this.activity.getChannelUri());
    }
}
