/*
 * Dialog button handler that closes the confirmation dialog held by the FileTransferItem behind
 * the given AcceptClickListener (owner.owner).
 */
package com.IXTENO.ui.messages;

import android.content.DialogInterface;

final class DismissClickListener implements DialogInterface.OnClickListener {
    final AcceptClickListener owner;

    DismissClickListener(AcceptClickListener acceptClickListener) {
        owner = acceptClickListener;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        owner.owner.confirmDialog.dismiss();
    }
}
