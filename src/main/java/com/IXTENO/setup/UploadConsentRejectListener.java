/*
 * Handles the contact upload dialog with the buttons reversed. The positive button reopens the
 * dialog, and any other stores icerberg_upload_allowed as false before the dismiss listener
 * advances setup.
 */
package com.IXTENO.setup;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;

import com.IXTENO.Alaska;

final class UploadConsentRejectListener implements DialogInterface.OnClickListener {
   final AlertDialog dialog;
   final DialogInterface.OnDismissListener listener;

   UploadConsentRejectListener(AlertDialog dialog, DialogInterface.OnDismissListener listener) {
      this.dialog = dialog;
      this.listener = listener;
   }

   @Override
   public final void onClick(DialogInterface dialogInterface, int i) {
      // -1 is DialogInterface.BUTTON_POSITIVE.
      if(i == -1) {
         this.dialog.show();
      } else {
         // if user refuses to allow access
         SharedPreferences.Editor editor = Alaska.getPreferences().edit();
         editor.putBoolean("icerberg_upload_allowed", false);
         editor.commit();
         this.listener.onDismiss(dialogInterface);
      }

   }
}
