/*
 * Cancels the given info dialog when its view is tapped; the detail fragment is held but not used
 * by the click.
 */
package com.IXTENO.ui.appdetails;

import android.view.View;

import com.IXTENO.ui.dialogs.InfoDialog;

final class CancelDialogOnClickListener implements View.OnClickListener {
    final StickerDetailFragment details;
    final InfoDialog dialog;

    CancelDialogOnClickListener(StickerDetailFragment stickerDetailFragment, InfoDialog infoDialog) {
        this.details = stickerDetailFragment;
        this.dialog = infoDialog;
    }

    @Override
    public final void onClick(View view) {
        this.dialog.cancel();
    }
}
