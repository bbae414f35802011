/*
 * Runs when the install dialog is cancelled, since it is a cancel listener, and returns the owning
 * detail fragment's purchase state to IDLE.
 */
package com.IXTENO.ui.appdetails;

import android.content.DialogInterface;

final class CancelOnDismissListener implements DialogInterface.OnCancelListener {
    final StickerInstallDialog dialog;

    CancelOnDismissListener(StickerInstallDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        StickerDetailFragment.setPurchaseState(this.dialog.fragment, PurchaseState.IDLE);
    }
}
