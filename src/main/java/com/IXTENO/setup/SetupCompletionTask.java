/*
 * On a new install, waits until the setup state reaches the main UI screen. It then clears
 * new_install and stores whats_new_version 3 in the default shared preferences.
 */
package com.IXTENO.setup;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.IXTENO.Alaska;
import com.IXTENO.async.ObservableMonitor;

final class SetupCompletionTask extends ObservableMonitor {
   final SetupController controller;

   SetupCompletionTask(SetupController controller) {
      super((byte) 0);
      this.controller = controller;
   }

   @Override
   protected final void evaluate() {
      SetupStatus status;

      if(Alaska.getSettings().isNewInstall()) {
         status = this.controller.application.getSetupManager().stateCallback.getValue();
         if(SetupScreen.STATE_MAIN_UI == status.screen) {
            SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this.controller.application.getApplicationContext()).edit();
            editor.putBoolean("new_install", false);
            editor.putInt("whats_new_version", 3);
            // apply saves in the background rather than blocking the caller as commit does.
            editor.apply();
         }
      }
   }
}
