/*
 * Counts a send tap on the device switch screen and hands a new SetupDeviceSwitchCommand to the
 * activity's account state through evict.
 */
package com.IXTENO.setup;

import android.view.View;

import com.IXTENO.Alaska;
import com.IXTENO.model.SetupDeviceSwitchCommand;

final class DeviceSwitchSendListener implements View.OnClickListener {
   final DeviceSwitchActivity activity;

   DeviceSwitchSendListener(DeviceSwitchActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onClick(View accountState) {
      Alaska.getEventTracker().deviceSwitchSendClicks++;
      this.activity.accountState.evict(new SetupDeviceSwitchCommand(""));
   }
}
