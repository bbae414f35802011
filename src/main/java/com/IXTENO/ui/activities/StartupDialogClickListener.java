/*
 * Handles the startup network dialog's buttons. The dialog reference is cleared and the dialog
 * dismissed before acting. The negative button opens system settings, the positive one continues
 * with finishStartup, and any other button only closes the dialog.
 */
package com.IXTENO.ui.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

final class StartupDialogClickListener implements DialogInterface.OnClickListener {
    final StartupActivity activity;

    StartupDialogClickListener(StartupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        StartupActivity.clearNetworkDialog(activity);
        dialog.dismiss();
        switch (which) {
            case DialogInterface.BUTTON_NEGATIVE:
                activity.startActivity(new Intent(Settings.ACTION_SETTINGS));
                break;
            case DialogInterface.BUTTON_POSITIVE:
                activity.finishStartup();
                break;
            default:
                break;
        }
    }

}
