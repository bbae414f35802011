package com.IXTENO.ui.activities;

import android.content.DialogInterface;
import android.content.Intent;

final class BbidErrorDialogListener implements DialogInterface.OnClickListener {
    final BbidErrorActivity activity;

    BbidErrorDialogListener(BbidErrorActivity bbidErrorActivity) {
        this.activity = bbidErrorActivity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        // The service exit listener is removed for every button before the dialog closes.
        BbidErrorActivity.clearDialog(this.activity);
        dialogInterface.dismiss();
        switch (i) {
            // -2 is DialogInterface.BUTTON_NEGATIVE, which opens system settings; other buttons
            // only dismiss.
            case -2:
                this.activity.startActivity(new Intent("android.settings.SETTINGS"));
                return;
            default:
                return;
        }
    }
}
