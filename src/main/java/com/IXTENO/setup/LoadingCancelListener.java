package com.IXTENO.setup;

import android.content.DialogInterface;

final class LoadingCancelListener implements DialogInterface.OnCancelListener {
   final LoadingActivity activity;

   LoadingCancelListener(LoadingActivity activity1) {
      this.activity = activity1;
   }

   @Override
   public final void onCancel(DialogInterface dialogInterface) {
      // Same reset as on dismiss, but the activity then finishes.
      this.activity.setupDone.set(Boolean.valueOf(false));
      LoadingActivity.access$2800(this.activity);
      this.activity.finish();
   }
}
