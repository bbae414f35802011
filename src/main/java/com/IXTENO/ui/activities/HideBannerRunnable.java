/*
 * Hides the barcode screen's capture info view by setting it GONE each time the runnable runs.
 */
package com.IXTENO.ui.activities;

import android.view.View;

final class HideBannerRunnable implements Runnable {
    final CaptureBarcodeActivity activity;

    HideBannerRunnable(CaptureBarcodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.captureInfoView.setVisibility(View.GONE);
    }
}
