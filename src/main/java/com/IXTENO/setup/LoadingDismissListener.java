package com.IXTENO.setup;

import android.content.DialogInterface;

final class LoadingDismissListener implements DialogInterface.OnDismissListener {
   final LoadingActivity activity;

   LoadingDismissListener(LoadingActivity activity1) {
      this.activity = activity1;
   }

   @Override
   public final void onDismiss(DialogInterface dialogInterface) {
      // Reset before access$2800 so that ContactPromptCheckTask can fire again.
      this.activity.setupDone.set(Boolean.valueOf(false));
      LoadingActivity.access$2800(this.activity);
   }
}
