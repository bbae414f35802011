package com.IXTENO.setup;

final class LoadingContinueRunnable implements Runnable {
   final LoadingActivity activity;

   LoadingContinueRunnable(LoadingActivity activity1) {
      this.activity = activity1;
   }

   @Override
   public final void run() {
      LoadingActivity.access$2000(this.activity);
      // Leaves once setup is complete. Otherwise it schedules the next feature and stays.
      if(this.activity.isSetupComplete()) {
         this.activity.replaceWithNext();
      } else {
         LoadingActivity.access$2200(this.activity);
         this.activity.scheduleNextFeature();
      }

   }
}
