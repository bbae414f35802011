/*
 * Monitor body behind SetupActivityLifeCycleListener. When the app reports setup complete and the
 * active screen names an activity, it opens that activity with request code 4093 and marks the
 * listener as waiting.
 */
package com.IXTENO.setup;

import static com.IXTENO.BbmLog.logDebugMessage;
import static com.IXTENO.BbmLog.logLifecycle;

import android.app.Activity;
import android.content.Intent;

import com.IXTENO.Alaska;
import com.IXTENO.AppContextProvider;
import com.IXTENO.R;
import com.IXTENO.async.ObservableMonitor;
import com.google.common.base.Optional;

final class SetupTriggerTask extends ObservableMonitor {
   final SetupActivityLifeCycleListener lifeCycleListener;

   SetupTriggerTask(SetupActivityLifeCycleListener lifeCycleListener1) {
      super((byte) 0);
      this.lifeCycleListener = lifeCycleListener1;
   }

   @Override
   protected final void evaluate() {
      // The application object must implement AppContextProvider, or this cast throws
      // ClassCastException.
      AppContextProvider app = (AppContextProvider)this.lifeCycleListener.activity.getApplication();

      logDebugMessage("SALCL monitor running");
      if(app.isSetupComplete()) {
         Activity setupActivity = this.lifeCycleListener.activity;
         Alaska.getInstance();
         Optional<Intent> opt = SetupBaseActivity.intentFor(setupActivity, Alaska.setupManager.getActiveScreen().screen);
         logDebugMessage("SALCL shouldOpenSetupActivity");
         if(opt.isPresent()) {
            Intent setupIntent = opt.get();
            logLifecycle("SALCL Triggering setup from SetupActivityLifeCycleListener", this.getClass());
            // Set before launching, so the listener keeps the monitor off until the 4093 result
            // clears the flag.
            this.lifeCycleListener.waitingToOpen = true;
            this.lifeCycleListener.activity.startActivityForResult(setupIntent, 4093);
            this.lifeCycleListener.activity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
         }
      }

   }
}
