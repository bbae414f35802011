/*
 * Finishes the invite-opening activity when its dialog is cancelled; it implements the cancel
 * callback, not dismiss.
 */
package com.IXTENO.ui.activities;

import android.content.DialogInterface;

final class FinishOnDismissListener implements DialogInterface.OnCancelListener {
    final OpenInBbmActivity activity;

    FinishOnDismissListener(OpenInBbmActivity openInBbmActivity) {
        this.activity = openInBbmActivity;
    }

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        this.activity.finish();
    }
}
