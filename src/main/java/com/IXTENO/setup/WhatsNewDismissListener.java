/*
 * Dismissing the what's-new dialog replaces its activity with the activity for whichever setup
 * screen is now current.
 */
package com.IXTENO.setup;

import android.content.DialogInterface;

final class WhatsNewDismissListener implements DialogInterface.OnDismissListener {
   final WhatsNewActivity activity;

   WhatsNewDismissListener(WhatsNewActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onDismiss(DialogInterface dialogInterface) {
      this.activity.replaceWithNext();
   }
}
