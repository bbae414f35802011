/*
 * Finishes the invite-opening activity when the dialog it listens to is cancelled.
 */
package com.IXTENO.ui.activities;

import android.content.DialogInterface;

final class FinishOnCancelListener implements DialogInterface.OnCancelListener {
    final OpenInBbmActivity activity;

    FinishOnCancelListener(OpenInBbmActivity openInBbmActivity) {
        this.activity = openInBbmActivity;
    }

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        this.activity.finish();
    }
}
