/*
 * Handles the install button by logging the tap and opening the sticker pack dialog.
 */
package com.IXTENO.ui.appdetails;

import android.view.View;

import com.IXTENO.BbmLog;

final class InstallButtonClickListener implements View.OnClickListener {
    final StickerDetailFragment details ;

    InstallButtonClickListener(StickerDetailFragment stickerDetailFragment) {
        details = stickerDetailFragment;
    }

    @Override
    public final void onClick(View v) {
        BbmLog.logGestureEvent("Install Button clicked", StickerDetailFragment.class);
        // The buy button is disabled first, so repeated taps cannot start the dialog again until
        // other code re-enables the button.
        details.buyButton.setEnabled(false);
        StickerDetailFragment.showStickerPackDialog( details);
    }
}
