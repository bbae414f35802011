/*
 * Reacts to the barcode screen's option panel. A reset finishes the activity, and the index that
 * arrives through onTimebombChanged selects the action to run.
 */
package com.IXTENO.ui.activities;

import android.text.TextUtils;

import com.IXTENO.ui.PanelCallbacks;
import com.IXTENO.util.PinShareUtil;

final class CaptureBarcodeDialogCallback extends PanelCallbacks {

    final CaptureBarcodeActivity activity;

    CaptureBarcodeDialogCallback(CaptureBarcodeActivity captureBarcodeActivity) {
        super();
        this.activity = captureBarcodeActivity;
    }

    @Override
    public final void onReset() {
        activity.finish();
    }

    /**
     * Handles the chosen option: 0 runs the pin action, 1 shares the pin
     */
    @Override
    public final void onTimebombChanged(int timeBomb) {
        // Index 0 starts upgradeMonitor. Index 1 shares the pin, with extra text when vanityName
        // is non-empty and plainly otherwise. Any other index does nothing.
        switch (timeBomb) {
            case 0:
                activity.upgradeMonitor.start();
                break;
            case 1:
                if (!TextUtils.isEmpty((CharSequence) activity.vanityName.getValue())) {
                    PinShareUtil.sharePinWithText(activity);
                } else {
                    PinShareUtil.sharePin(activity);
                }
                break;
            default:
                break;
        }
    }
}
