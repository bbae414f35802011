/*
 * Derived value that looks up a channel through the settings activity's client, keyed by the
 * activity's channelName field, and returns what getChannel gives.
 */
package com.IXTENO.ui.activities;

import com.IXTENO.async.DerivedValue;

final class ChannelSettingsLoadTask extends DerivedValue {
    final ChannelSettingsActivity activity;

    ChannelSettingsLoadTask(ChannelSettingsActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    protected final Object compute() {
        return this.activity.client.getChannel(this.activity.channelName);
    }
}
