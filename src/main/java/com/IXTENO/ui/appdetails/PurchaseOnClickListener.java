package com.IXTENO.ui.appdetails;

import com.IXTENO.model.DataStore;
import android.view.View;

import com.IXTENO.model.NoOpRequest;
import com.IXTENO.ui.dialogs.InfoDialog;

final class PurchaseOnClickListener implements View.OnClickListener {
    final StickerDetailFragment details;
    final InfoDialog dialog;
    final String message;

    PurchaseOnClickListener(StickerDetailFragment stickerDetailFragment, String str, InfoDialog infoDialog) {
        this.details = stickerDetailFragment;
        this.message = str;
        this.dialog = infoDialog;
    }

    /**
     * Broadcasts the purchase message to the user's contacts, then cancels the dialog; no purchase
     * is started here.
     */
    @Override
    public final void onClick(View view) {
        ((DataStore) StickerDetailFragment.messageModel).evict(NoOpRequest.personalMessageBroadcast(this.message));
        this.dialog.cancel();
    }
}
