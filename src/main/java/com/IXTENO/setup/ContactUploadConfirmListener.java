/*
 * Handles a button on the contact upload dialog: the positive button reopens the given dialog, and
 * any other button records a refusal and then hands control to the supplied dismiss listener.
 */
package com.IXTENO.setup;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;

import com.IXTENO.Alaska;

final class ContactUploadConfirmListener implements DialogInterface.OnClickListener {
   final AlertDialog dialog;
   final DialogInterface.OnDismissListener listener;

   ContactUploadConfirmListener(AlertDialog dialog, DialogInterface.OnDismissListener listener) {
      this.dialog = dialog;
      this.listener = listener;
   }

   @Override
   public final void onClick(DialogInterface dialogInterface, int i) {
      // -1 is DialogInterface.BUTTON_POSITIVE.
      if(i == -1) {
         this.dialog.show();
      } else {
         // Declining marks the upload and pyk prompts as shown and disallows upload. commit writes
         // synchronously, before the dismiss listener advances setup.
         SharedPreferences.Editor editor = Alaska.getPreferences().edit();
         editor.putBoolean("has_shown_contact_upload", true);
         editor.putBoolean("icerberg_upload_allowed", false);
         editor.putBoolean("has_shown_pyk_add", true);
         editor.putBoolean("has_shown_pyk_invite", true);
         editor.commit();
         this.listener.onDismiss(dialogInterface);
      }

   }
}
