/*
 * Runs one step of the loading screen's feature rotation: when currentState() returns true it
 * moves on to the next setup activity, otherwise it shows the next feature and queues another
 * step.
 */
package com.IXTENO.setup;

final class LoadingContinueRunnable implements Runnable {
   final LoadingActivity activity;

   LoadingContinueRunnable(LoadingActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void run() {
      // The queued rotation has run, so scheduleNextFeature may post again.
      this.activity.advancePending = false;
      if(this.activity.currentState()) {
         this.activity.replaceWithNext();
      } else {
         this.activity.showNextFeature();
         this.activity.scheduleNextFeature();
      }

   }
}
