/*
 * Watches the device switch activity's session state and replaces the activity with the next
 * screen's as soon as the screen is no longer STATE_DEVICE_SWITCH.
 */
package com.IXTENO.setup;

import com.IXTENO.async.ObservableMonitor;

final class DeviceSwitchStateCheck extends ObservableMonitor {
   final DeviceSwitchActivity activity;

   DeviceSwitchStateCheck(DeviceSwitchActivity activity) {
      super((byte) 0);
      this.activity = activity;
   }

   @Override
   protected final void evaluate() {
      if(this.activity.sessionState.stateCallback.getValue().screen != SetupScreen.STATE_DEVICE_SWITCH) {
         this.activity.replaceWithNext();
      }

   }
}
