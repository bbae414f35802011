/*
 * Stops the dialog's update monitor when the dialog is dismissed, pairing with the start in the
 * dialog's onCreate.
 */
package com.IXTENO.ui.activities;

import android.content.DialogInterface;

final class DismissListener implements DialogInterface.OnDismissListener {
    private final LeaveGroupDialog dialog;

    DismissListener(LeaveGroupDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onDismiss(DialogInterface dialog1) {
        dialog.updateTask.stop();
    }
}
