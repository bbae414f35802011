/*
 * Finishes the sticker store activity when the panel resets; other callbacks keep their
 * PanelCallbacks behavior.
 */
package com.IXTENO.ui.activities;

import com.IXTENO.ui.PanelCallbacks;

final class StickerStoreFinishCallback extends PanelCallbacks {
  final StickerStoreActivity activity;

  StickerStoreFinishCallback(StickerStoreActivity activity) {
    super();
    this.activity = activity;
  }

  @Override
  public void onReset() {
    activity.finish();
  }

}
