package com.IXTENO.ui.activities;

import static com.IXTENO.util.StringUtil.isBlank;

import com.IXTENO.model.ChannelInfo;
import com.IXTENO.async.DerivedValue;

/**
 * Value holding the pin of the current channel, empty when there is no channel.
 */
final class CaptureBarcodePinSource extends DerivedValue {
    final CaptureBarcodeActivity activity;

    CaptureBarcodePinSource(CaptureBarcodeActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    protected final Object compute() {
        String ret = "";
        // The channel is looked up only when channelUri is not blank; otherwise the value stays
        // the empty string.
        if (!isBlank(activity.channelUri)) {
            ChannelInfo channelInfo = activity.bbmdsModel.getChannel(activity.channelUri);
            ret = channelInfo.pin;
        }
        return ret;
    }
}
