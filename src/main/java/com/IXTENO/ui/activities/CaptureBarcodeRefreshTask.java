/*
 * Rebuilds the barcode text whenever its observed values change. It first refreshes the pin
 * display for the default or channel type. It then writes statusText from the channel's derived
 * pin if one exists, and otherwise from the user's pin wrapped around random noise.
 */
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

        if (CaptureBarcodeActivity.isDefaultType(activity)) {
            activity.updatePinDisplay();
        } else if (CaptureBarcodeActivity.isChannelType(activity)) {
            // Refresh channel details
            CaptureBarcodeActivity.showDerivedPin(activity);
        }

        String channelPin = activity.derivedPin.getValue();
        if (isBlank(channelPin)) {
            String bbmPin = activity.displayName.getValue();

            // Build the barcode text from the user's pin
            String noise = CaptureBarcodeActivity.randomHexString();
            // The noise is stored even when the user's pin is blank; in that case statusText keeps
            // its previous value.
            activity.pinValue.set(noise);
            if (!isBlank(bbmPin)) {
                // The pin appears on both sides of the noise: a pin P and noise N give bbm:PNP.
                String message = "bbm:" + bbmPin + noise + bbmPin;
                activity.statusText.set(message);
            }
        } else {
            String message = "www.pin.bbm.com/" + channelPin;
            activity.statusText.set(message);
        }
    }
}
