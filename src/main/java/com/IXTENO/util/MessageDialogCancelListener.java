/*
 * Button listener for the generic message dialogs built by PartnerAppUtils; pressing it cancels
 * the dialog.
 */
package com.IXTENO.util;

import android.content.DialogInterface;

/**
 * Cancel OnClickListener
 */
final class MessageDialogCancelListener implements DialogInterface.OnClickListener {

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }

}
