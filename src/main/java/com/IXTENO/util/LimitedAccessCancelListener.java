/*
 * Button listener for the network or limited-access error dialog that cancels the dialog when
 * pressed.
 */
package com.IXTENO.util;

import android.content.DialogInterface;

/**
 * Cancel OnClickListener
 */
final class LimitedAccessCancelListener implements DialogInterface.OnClickListener {

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }

}
