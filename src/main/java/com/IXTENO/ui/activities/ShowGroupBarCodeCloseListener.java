/*
 * Closes the group barcode screen when the header's negative button is tapped, logging the gesture
 * against ShowGroupBarCodeActivity first.
 */
package com.IXTENO.ui.activities;

import android.view.View;

import com.IXTENO.BbmLog;

final class ShowGroupBarCodeCloseListener implements View.OnClickListener {
  final ShowGroupBarCodeActivity activity;

  ShowGroupBarCodeCloseListener(ShowGroupBarCodeActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    final String logMessage = "HeaderButtonActionBar NegativeButton Clicked";
    BbmLog.logGestureEvent(logMessage, ShowGroupBarCodeActivity.class);
    activity.finish();
  }

}
