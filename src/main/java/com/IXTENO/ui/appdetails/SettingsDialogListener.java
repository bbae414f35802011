/*
 * Handles a dialog button press for AppDetailsFragment: the dialog is dismissed for any button,
 * and the positive button also opens the system settings screen.
 */
package com.IXTENO.ui.appdetails;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

final class SettingsDialogListener implements android.content.DialogInterface.OnClickListener {
   final AppDetailsFragment owner;

   SettingsDialogListener(AppDetailsFragment appdetailsfragment) {
      owner = appdetailsfragment;
   }

   @Override
   public final void onClick(DialogInterface dialogInterface, int i) {
      dialogInterface.dismiss();
      switch (i) {
         // -1 is DialogInterface.BUTTON_POSITIVE; any other button only dismisses the dialog.
         case -1:
            owner.startActivity(new Intent(Settings.ACTION_SETTINGS));
            break;
         default:
            break;
      }
   }
}
