/*
 * Dialog button listener that cancels its dialog, so any cancel listener attached to that dialog
 * runs.
 */
package com.IXTENO.util;

import android.content.DialogInterface;

/**
 * Cancel OnClickListener
 */
final class DialogCancelListener implements DialogInterface.OnClickListener {

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }

}
