/*
 * Click handler for the NFC state dialog's left button: it logs the gesture, dismisses the dialog
 * and then finishes the activity, so the dialog closes before its host goes away.
 */
package com.IXTENO.ui.activities;

import android.view.View;

import com.IXTENO.BbmLog;
import com.IXTENO.ui.dialogs.InfoDialog;

final class TapToInviteNfcLeftClickListener implements View.OnClickListener {
    final TapToInviteActivity activity;
    final InfoDialog dialog;

    TapToInviteNfcLeftClickListener(TapToInviteActivity activity, InfoDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        BbmLog.logGestureEvent("NFC State dialog LeftButton Clicked", TapToInviteActivity.class);
        this.dialog.dismiss();
        this.activity.finish();
    }
}
