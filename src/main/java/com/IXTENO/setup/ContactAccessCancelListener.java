package com.IXTENO.setup;

import android.content.DialogInterface;

final class ContactAccessCancelListener implements DialogInterface.OnCancelListener {
   final ContactListAccessPromptActivity activity;

   ContactAccessCancelListener(ContactListAccessPromptActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onCancel(DialogInterface dialogInterface) {
      // Exits with result 100, so cancelling leaves the prompt instead of advancing.
      this.activity.exitActivity();
      this.activity.finish();
   }
}
