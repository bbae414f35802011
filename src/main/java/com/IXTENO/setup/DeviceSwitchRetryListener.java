/*
 * Counts a retry tap on the device switch screen and clears all data held by the activity's
 * session state.
 */
package com.IXTENO.setup;

import android.view.View;

import com.IXTENO.Alaska;

final class DeviceSwitchRetryListener implements View.OnClickListener {
   final DeviceSwitchActivity activity;

   DeviceSwitchRetryListener(DeviceSwitchActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onClick(View view) {
      Alaska.getEventTracker().deviceSwitchRetryClicks++;
      this.activity.sessionState.clearAllData();
   }
}
