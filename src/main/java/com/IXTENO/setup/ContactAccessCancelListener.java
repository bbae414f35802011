package com.IXTENO.setup;

import android.content.DialogInterface;

final class ContactAccessCancelListener implements DialogInterface.OnCancelListener {
   final ContactListAccessPromptActivity activity;

   ContactAccessCancelListener(ContactListAccessPromptActivity activity1) {
      this.activity = activity1;
   }

   @Override
   public final void onCancel(DialogInterface dialogInterface) {
      // Runs access$900, then finishes, so cancelling leaves the prompt instead of advancing.
      ContactListAccessPromptActivity.access$900(this.activity);
      this.activity.finish();
   }
}
