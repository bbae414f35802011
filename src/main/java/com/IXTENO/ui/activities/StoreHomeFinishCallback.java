/*
 * Finishes the store home activity when the panel resets.
 */
package com.IXTENO.ui.activities;

import com.IXTENO.ui.PanelCallbacks;

final class StoreHomeFinishCallback extends PanelCallbacks {
  final StoreHomeActivity activity;

  StoreHomeFinishCallback(StoreHomeActivity activity) {
    super();
    this.activity = activity;
  }

  @Override
  public void onReset() {
    activity.finish();
  }

}
