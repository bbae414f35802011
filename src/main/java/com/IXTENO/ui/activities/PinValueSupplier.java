package com.IXTENO.ui.activities;

import com.IXTENO.async.DerivedValue;
import com.IXTENO.util.StringUtil;

final class PinValueSupplier extends DerivedValue {
    final ShowBarCodeActivity activity;

    PinValueSupplier(final ShowBarCodeActivity activity) {
        this.activity = activity;
    }

    @Override
    protected final Object compute() {
        // A blank channel URI gives an empty PIN instead of a channel lookup.
        if (StringUtil.isBlank(this.activity.channelUri)) {
            return "";
        }

        return this.activity.client.getChannel(this.activity.channelUri).pin;
    }
}
