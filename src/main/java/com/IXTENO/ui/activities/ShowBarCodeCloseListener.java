/*
 * Closes the barcode screen when the header's negative button is tapped, logging the gesture
 * against ShowBarCodeActivity before finish.
 */
package com.IXTENO.ui.activities;

import android.view.View;

import com.IXTENO.BbmLog;

final class ShowBarCodeCloseListener implements View.OnClickListener {
  final ShowBarCodeActivity activity;

  ShowBarCodeCloseListener(ShowBarCodeActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    final String logMessage = "mHeaderActionBar NegativeButton Clicked";
    BbmLog.logGestureEvent(logMessage, ShowBarCodeActivity.class);
    activity.finish();
  }

}
