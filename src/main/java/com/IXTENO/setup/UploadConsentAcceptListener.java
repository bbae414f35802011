/*
 * Records consent to contact upload when the positive button is pressed, then lets the supplied
 * dismiss listener move setup on.
 */
package com.IXTENO.setup;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;

import com.IXTENO.Alaska;
import com.IXTENO.suggestions.ContactSuggestionLoader;

final class UploadConsentAcceptListener implements DialogInterface.OnClickListener {
   final DialogInterface.OnDismissListener listener;
   final AlertDialog dialog;

   UploadConsentAcceptListener(DialogInterface.OnDismissListener listener, AlertDialog dialog) {
      this.listener = listener;
      this.dialog = dialog;
   }

   @Override
   public final void onClick(DialogInterface dialogInterface, int i) {
      // Any other button reopens the dialog instead of recording consent.
      if(i == DialogInterface.BUTTON_POSITIVE) {
         // mark upload allowed
         SharedPreferences.Editor editor = Alaska.getPreferences().edit();
         editor.putBoolean("icerberg_upload_allowed", true);
         // commit blocks until the value is saved, so the flag is stored before the suggestion
         // check runs and before setup advances.
         editor.commit();

         // The boolean result of hasUnresolvedContacts is discarded here.
         ContactSuggestionLoader.hasUnresolvedContacts(Alaska.getMessageModel());
         this.listener.onDismiss(dialogInterface);
      } else {
         // Reopening the same dialog keeps the user on the question until the positive button is
         // pressed.
         this.dialog.show();
      }

   }
}
