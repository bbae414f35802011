package com.IXTENO.setup;

import android.content.DialogInterface;

import com.IXTENO.Alaska;

final class LoadingDismissListener implements DialogInterface.OnDismissListener {
   final LoadingActivity activity;

   LoadingDismissListener(LoadingActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onDismiss(DialogInterface dialogInterface) {
      // Reset before the monitor restarts so that ContactPromptCheckTask can fire again.
      this.activity.loadingFlag.set(Boolean.valueOf(false));
      // The saved answer has queued the setup manager's monitor; it works the screen out now.
      Alaska.setupManager.bbidStateListener.runIfScheduled();
      this.activity.deviceSwitchListener.start();
   }
}
