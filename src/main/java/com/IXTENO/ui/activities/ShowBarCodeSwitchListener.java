/*
 * Reuses the panel's timebomb callback as a switch. A value of 0 starts the activity's event
 * listener, a value of 1 shares the user's PIN, and any other value does nothing.
 */
package com.IXTENO.ui.activities;

import com.IXTENO.ui.PanelCallbacks;
import com.IXTENO.util.PinShareUtil;

final class ShowBarCodeSwitchListener extends PanelCallbacks {
  final ShowBarCodeActivity activity;

  ShowBarCodeSwitchListener(ShowBarCodeActivity activity) {
    super();
    this.activity = activity;
  }

  @Override
  public void onTimebombChanged(final int seconds) {
    switch(seconds) {
      case 0:
        activity.eventListener.start();
        break;
      case 1:
        PinShareUtil.sharePin(activity);
      default:
        break;
    }
  }

}
