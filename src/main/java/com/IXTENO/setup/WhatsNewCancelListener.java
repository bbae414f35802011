/*
 * Cancelling the what's-new dialog calls exitActivity and then finish on the what's-new activity,
 * so it leaves rather than advancing.
 */
package com.IXTENO.setup;

import android.content.DialogInterface;

final class WhatsNewCancelListener implements DialogInterface.OnCancelListener {
   final WhatsNewActivity activity;

   WhatsNewCancelListener(WhatsNewActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onCancel(DialogInterface dialogInterface) {
      this.activity.exitActivity();
      this.activity.finish();
   }
}
