/*
 * Once the contact access dialog is dismissed, swaps the prompt activity for the activity of
 * whichever setup screen is now current.
 */
package com.IXTENO.setup;

import android.content.DialogInterface;

final class ContactAccessDismissListener implements DialogInterface.OnDismissListener {
   final ContactListAccessPromptActivity activity;

   ContactAccessDismissListener(ContactListAccessPromptActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onDismiss(DialogInterface dialogInterface) {
      this.activity.replaceWithNext();
   }
}
