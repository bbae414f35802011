/*
 * When the startup network dialog is cancelled, clears the activity's dialog reference and
 * finishes the startup activity.
 */
package com.IXTENO.ui.activities;

import android.content.DialogInterface;

final class StartupDialogCancelListener implements DialogInterface.OnCancelListener {
    final StartupActivity activity;

    StartupDialogCancelListener(StartupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(final DialogInterface dialog) {
        StartupActivity.clearNetworkDialog(activity);
        activity.finish();
    }

}
