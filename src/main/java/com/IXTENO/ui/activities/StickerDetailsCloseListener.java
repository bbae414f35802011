/*
 * Logs a tap on the sticker details close button and finishes that screen.
 */
package com.IXTENO.ui.activities;

import android.view.View;

import com.IXTENO.BbmLog;

final class StickerDetailsCloseListener implements View.OnClickListener {
  final StickerDetailsActivity activity;

  StickerDetailsCloseListener(StickerDetailsActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    BbmLog.logGestureEvent("Close button clicked", StickerDetailsActivity.class);
    activity.finish();
  }
}
