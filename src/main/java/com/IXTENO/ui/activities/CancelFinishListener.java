/*
 * Finishes the invite-opening activity when the dialog it is attached to is cancelled, for example
 * by back press.
 */
package com.IXTENO.ui.activities;

import android.content.DialogInterface;

final class CancelFinishListener implements DialogInterface.OnCancelListener {
    final OpenInBbmActivity activity;

    CancelFinishListener(OpenInBbmActivity openInBbmActivity) {
        this.activity = openInBbmActivity;
    }

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        this.activity.finish();
    }
}
