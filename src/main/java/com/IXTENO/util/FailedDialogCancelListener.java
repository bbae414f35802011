/*
 * Button listener for the failed-registration dialog; it cancels the dialog, which runs any
 * attached cancel listener.
 */
package com.IXTENO.util;

import android.content.DialogInterface;

/**
 * Cancel OnClickListener
 */
final class FailedDialogCancelListener implements DialogInterface.OnClickListener {

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }

}
