/*
 * Opens setup over the app's activities when it is needed. Each activity start runs
 * SetupTriggerTask, which may launch the current setup screen with request code 4093 and set
 * waitingToOpen. The result then either finishes the host activity or restarts the monitor.
 * waitingToOpen is saved in the instance state bundle, so a recreated activity does not open setup
 * a second time.
 */
package com.IXTENO.setup;

import static com.IXTENO.BbmLog.logDebugMessage;
import static com.IXTENO.BbmLog.logLifecycle;

import android.app.Activity;
import android.os.Bundle;

import com.IXTENO.async.ObservableMonitor;
import com.IXTENO.ui.lifecycle.ActivityLifecycleAdapter;

public final class SetupActivityLifeCycleListener extends ActivityLifecycleAdapter {
   public static String checkSetupAction;
   private final ObservableMonitor monitorTask;
   /**
    * The most recently created activity; SetupTriggerTask launches setup from it and reads its
    * application.
    */
   Activity activity;
   boolean waitingToOpen;

   static {
      checkSetupAction = "com.IXTENO.check_if_setup_is_required";
   }

   public SetupActivityLifeCycleListener(Activity activity) {
      this.waitingToOpen = false;
      this.monitorTask = new SetupTriggerTask(this);
      this.activity = activity;
   }

   @Override
   public final void onActivityCreated(Activity activity1) {
      this.activity = activity1;
   }

   @Override
   public final void onAppForeground() {
      // Foregrounding stops the monitor; the next activity start turns it on again unless a setup
      // launch is outstanding.
      this.monitorTask.stop();
   }

   @Override
   public final void onActivityStarted(Activity activity1) {
      logDebugMessage("SALCL onActivityResumed");
      // While a launched setup activity has not yet returned, the monitor stays off, so starting
      // an activity cannot open setup twice.
      if(!waitingToOpen) {
         logDebugMessage("SALCL activating monitor");
         this.monitorTask.start();
      }
   }

   @Override
   public final void onActivityCreatedWithState(Activity activity, Bundle bundle) {
      super.onActivityCreatedWithState(activity, bundle);
      logDebugMessage("SALCL onRestoreInstanceState");
      // bundle must be non-null here; a missing key reads as false.
      this.waitingToOpen = bundle.getBoolean("SetupActivityLifeCycleListenerWaitingToOpen", false);
   }

   @Override
   public final void onActivitySaveState(Activity activity, Bundle bundle) {
      super.onActivitySaveState(activity, bundle);
      logDebugMessage("SALCL onSaveInstanceState");
      bundle.putBoolean("SetupActivityLifeCycleListenerWaitingToOpen", this.waitingToOpen);
   }

   @Override
   public final void onActivityResult(Activity activity, int requestCode, int resultCode) {
      logDebugMessage("SALCL onActivityResult");
      if(requestCode == 4093) {
         logDebugMessage("SALCL REQUEST_CODE_NEXT_ACTIVITY");
         this. waitingToOpen = false;
         // Result 100 from exitActivity, or a cancel from the back key, finishes the host without
         // animation. 202 from returnSuccess restarts the monitor so the setup state is checked
         // again.
         if(resultCode != 202) {
            logDebugMessage("SALCL RESULT_SUCCESS");
            logLifecycle("Exiting activity, triggered by setup", this.getClass());
            activity.finish();
            activity.overridePendingTransition(0, 0);
         } else {
            logDebugMessage("SALCL failure case");
            logLifecycle("Returning to lifecycle listener from setup", this.getClass());
            this.monitorTask.start();
         }
      }



   }
}
