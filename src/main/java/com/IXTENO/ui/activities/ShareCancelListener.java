/*
 * Finishes the share activity when the dialog it is attached to is cancelled, so cancelling that
 * dialog leaves the share flow.
 */
package com.IXTENO.ui.activities;

import android.content.DialogInterface;

final class ShareCancelListener implements DialogInterface.OnCancelListener {
    final ShareActivity activity;

    ShareCancelListener(final ShareActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCancel(final DialogInterface dialog) {
        this.activity.finish();
    }
}
