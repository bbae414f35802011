package com.IXTENO.ui.activities;

import static com.IXTENO.util.StringUtil.isBlank;

import com.IXTENO.async.ObservableMonitor;

final class CaptureBarcodeRefreshTask extends ObservableMonitor {
    final CaptureBarcodeActivity activity;

    CaptureBarcodeRefreshTask(CaptureBarcodeActivity activity) {
        super((byte) 0);
        this.activity = activity;
    }

    @Override
    protected final void evaluate() {

        // The mode-specific refresh runs first, then the barcode text is rebuilt below.
        if (activity.isContactMode()) {
            activity.updatePinDisplay();
        } else if (activity.isChannelMode()) {
            // Refresh channel details
            activity.refreshChannelDetails();
        }

        String channelPin = activity.channelPin.get();
        // Without a channel pin the text is user pin, noise, user pin, e.g. pin "AB12" and noise
        // "qz" give "bbm:AB12qzAB12".
        if (isBlank(channelPin)) {
            String bbmPin = (String) activity.userPin.get();

            // Build the barcode text from the user's pin
            String noise = activity.randomLetters();
            // Noise is stored even when the user pin is blank; barcodeText then keeps its earlier
            // value.
            activity.barcodeNoise.set(noise);
            if (!isBlank(bbmPin)) {
                String message = "bbm:" + bbmPin + noise + bbmPin;
                activity.barcodeText.set(message);
            }
        } else {
            // A channel pin takes precedence over the user pin.
            String message = "www.pin.bbm.com/" + channelPin;
            activity.barcodeText.set(message);
        }
    }
}
