/*
 * Handles button presses on the BBID error dialog. On any button it first clears the activity's
 * record of the dialog and dismisses it; only the negative button then opens the device's system
 * settings screen.
 */
package com.IXTENO.ui.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

final class BbidErrorDialogListener implements DialogInterface.OnClickListener {
    final BbidErrorActivity activity;

    BbidErrorDialogListener(BbidErrorActivity bbidErrorActivity) {
        this.activity = bbidErrorActivity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        // The dialog reference is cleared before dismissing, so the activity no longer points at a
        // dialog that is being closed.
        BbidErrorActivity.clearDialog(this.activity);
        dialogInterface.dismiss();
        switch (which) {
            // The negative button opens system settings; other buttons only dismiss.
            case DialogInterface.BUTTON_NEGATIVE:
                this.activity.startActivity(new Intent(Settings.ACTION_SETTINGS));
                return;
            default:
                return;
        }
    }
}
