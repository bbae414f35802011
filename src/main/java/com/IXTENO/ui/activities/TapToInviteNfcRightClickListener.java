/*
 * Click handler for the NFC state dialog's right button: it logs the gesture, dismisses the dialog
 * and opens the system NFC settings screen.
 */
package com.IXTENO.ui.activities;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.view.View;

import com.IXTENO.BbmLog;
import com.IXTENO.ui.dialogs.InfoDialog;

final class TapToInviteNfcRightClickListener implements View.OnClickListener {
    final TapToInviteActivity activity;
    final InfoDialog dialog;

    TapToInviteNfcRightClickListener(TapToInviteActivity activity, InfoDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        BbmLog.logGestureEvent("NFC State dialog RigthButton Clicked", TapToInviteActivity.class);
        this.dialog.dismiss();
        try {
            this.activity.startActivity(new Intent("android.settings.NFC_SETTINGS"));
        }
        catch (ActivityNotFoundException e) {
            BbmLog.logError(e);
        }
    }
}
