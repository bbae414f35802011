/*
 * When the loading dialog is cancelled, clears the loading flag, starts the device switch listener
 * and finishes the loading activity.
 */
package com.IXTENO.setup;

import android.content.DialogInterface;

final class LoadingCancelListener implements DialogInterface.OnCancelListener {
   final LoadingActivity activity;

   LoadingCancelListener(LoadingActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onCancel(DialogInterface dialogInterface) {
      this.activity.loadingFlag.set(Boolean.valueOf(false));
      this.activity.deviceSwitchListener.start();
      this.activity.finish();
   }
}
