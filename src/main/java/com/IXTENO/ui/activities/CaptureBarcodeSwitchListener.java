package com.IXTENO.ui.activities;

import android.content.Intent;
import android.view.View;

import com.IXTENO.BbmLog;

/**
 * The capture screen's switch button: shows the barcode to be scanned instead (the group's for a
 * group scan, else the user's own), opened from capture, and leaves this screen.
 */
final class CaptureBarcodeSwitchListener implements View.OnClickListener {
    final CaptureBarcodeActivity activity;

    CaptureBarcodeSwitchListener(CaptureBarcodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        BbmLog.logGestureEvent("switchButton Clicked", CaptureBarcodeActivity.class);
        final Intent intent;
        if (activity.isBarcodeTypePin()) {
            intent = new Intent(activity, ShowGroupBarCodeActivity.class).putExtra("groupUri", activity.groupUri);
        } else {
            intent = new Intent(activity, ShowBarCodeActivity.class);
        }
        intent.putExtra("from_capture", true);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        activity.startActivity(intent);
        activity.finish();
    }
}
