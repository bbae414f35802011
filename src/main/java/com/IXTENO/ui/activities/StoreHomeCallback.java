/*
 * Panel callbacks for the store home. A reset finishes the activity, a keyboard-shown event builds
 * the slide menu, and timebomb changes are ignored.
 */
package com.IXTENO.ui.activities;

import com.IXTENO.ui.PanelCallbacks;

final class StoreHomeCallback extends PanelCallbacks {
  final StoreHomeActivity activity;

  StoreHomeCallback(StoreHomeActivity activity) {
    super();
    this.activity = activity;
  }

  @Override
  public void onTimebombChanged(int duration) {

  }

  @Override
  public void onReset() {
    activity.finish();
  }

  @Override
  public void onKeyboardShown() {
    // The overflow action opens the store menu.
    StoreHomeActivity.buildSlideMenu(activity);
  }

}
