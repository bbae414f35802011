/*
 * Panel callbacks for the sticker store. A reset finishes the activity, a keyboard-shown event
 * opens the store menu, and timebomb changes are ignored.
 */
package com.IXTENO.ui.activities;

import com.IXTENO.ui.PanelCallbacks;

final class StickerStoreCallback extends PanelCallbacks {
  final StickerStoreActivity activity;

  StickerStoreCallback(StickerStoreActivity activity) {
    super();
    this.activity = activity;
  }

  @Override
  public void onReset() {
    activity.finish();
  }

  @Override
  public void onKeyboardShown() {
    // The overflow action opens the store menu.
    StickerStoreActivity.showStoreMenu(activity);
  }

  @Override
  public void onTimebombChanged(int seconds) {
  }
}
