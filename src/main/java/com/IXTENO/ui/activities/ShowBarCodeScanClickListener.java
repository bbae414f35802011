/*
 * On tap, starts the QR scanner for a result with request code 0, without a transition animation.
 * It logs the gesture, then finishes the barcode screen.
 */
package com.IXTENO.ui.activities;

import android.content.Intent;
import android.view.View;

import com.IXTENO.BbmLog;
import com.google.zxing.client.android.CaptureActivity;

final class ShowBarCodeScanClickListener implements View.OnClickListener {
  final ShowBarCodeActivity activity;

  ShowBarCodeScanClickListener(ShowBarCodeActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    Intent scanIntent = new Intent(activity, CaptureActivity.class);
    // The SCAN action with SCAN_MODE set to QR_CODE_MODE asks the zxing scanner to decode QR codes
    // only.
    scanIntent.setAction("com.google.zxing.client.android.SCAN");
    scanIntent.putExtra("SCAN_MODE", "QR_CODE_MODE");
    scanIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
    activity.startActivityForResult(scanIntent, 0);
    BbmLog.logGestureEvent("mCaptureSwitchButton Clicked", ShowBarCodeActivity.class);
    activity.finish();
  }

}
