/*
 * Cancels the sticker install dialog when its button is tapped, with no other effect.
 */
package com.IXTENO.ui.appdetails;

import android.view.View;

final class CancelOnClickListener implements View.OnClickListener {
    final StickerInstallDialog dialog;

    CancelOnClickListener(StickerInstallDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        this.dialog.cancel();
    }
}
