package com.IXTENO.ui.activities;

import android.content.Intent;
import android.view.View;

import com.IXTENO.BbmLog;

/**
 * Switches the scan screen to the bar code to be scanned instead (a group's scan screen to the
 * group's bar code, any other to the user's own), opened from capture, which switches back to the
 * scanner the same way, and leaves this screen.
 */
final class CaptureBarcodeSwitchListener implements View.OnClickListener {
  final CaptureBarcodeActivity activity;

  CaptureBarcodeSwitchListener(CaptureBarcodeActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    BbmLog.logGestureEvent("mCaptureSwitchButton Clicked", CaptureBarcodeActivity.class);
    Intent intent;
    if (activity.isGroupType()) {
      intent = new Intent(activity, ShowGroupBarCodeActivity.class);
      intent.putExtra("groupUri", activity.groupUri);
    } else {
      intent = new Intent(activity, ShowBarCodeActivity.class);
    }
    intent.putExtra("from_capture", true);
    intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
    activity.startActivity(intent);
    activity.finish();
  }
}
