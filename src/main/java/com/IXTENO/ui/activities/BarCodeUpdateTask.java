/*
 * Recomputes the code data shown by the bar code activity: it first refreshes the PIN values, then
 * builds qrData from the channel PIN if there is one, or else from the user's PIN and a generated
 * share code.
 */
package com.IXTENO.ui.activities;

import com.IXTENO.async.ObservableMonitor;
import com.IXTENO.util.StringUtil;

final class BarCodeUpdateTask extends ObservableMonitor {
    final ShowBarCodeActivity activity;

    BarCodeUpdateTask(final ShowBarCodeActivity activity) {
        super((byte) 0);
        this.activity = activity;
    }

    @Override
    protected final void evaluate() {
        if (activity.fromCapture) {
            ShowBarCodeActivity.showLocalPin(activity);
        } else {
            ShowBarCodeActivity.updatePin(activity);
        }
        final String channelPin = activity.valueObserver.getValue();
        if (StringUtil.isBlank(channelPin)) {
            final String pin = activity.pinState.getValue();
            final String shareUrl = ShowBarCodeActivity.generateRandomHexCode();
            activity.shareCode.set(shareUrl);
            // A blank user PIN leaves qrData unchanged; otherwise, for pin ab and share code 12,
            // it becomes the prefix followed by ab12ab.
            if (!StringUtil.isBlank(pin)) {
                activity.qrData.set("bbm:" + pin + shareUrl + pin);
            }
        } else {
            activity.qrData.set("www.pin.bbm.com/" + channelPin);
        }
    }
}
