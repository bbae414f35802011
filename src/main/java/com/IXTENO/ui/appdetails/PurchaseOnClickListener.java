package com.IXTENO.ui.appdetails;

import com.IXTENO.model.DataStore;
import android.view.View;

import com.IXTENO.model.StickerPackPurchasedCommand;
import com.IXTENO.ui.dialogs.InfoDialog;

final class PurchaseOnClickListener implements View.OnClickListener {
    final StickerDetailFragment details;
    final InfoDialog dialog;
    final String packId;

    PurchaseOnClickListener(StickerDetailFragment stickerDetailFragment, String str, InfoDialog infoDialog) {
        this.details = stickerDetailFragment;
        this.packId = str;
        this.dialog = infoDialog;
    }

    /**
     * Evicts the stored request for this pack id, then cancels the dialog; no purchase is started
     * here.
     */
    @Override
    public final void onClick(View view) {
        ((DataStore) StickerDetailFragment.dataStore).evict(new StickerPackPurchasedCommand(this.packId));
        this.dialog.cancel();
    }
}
