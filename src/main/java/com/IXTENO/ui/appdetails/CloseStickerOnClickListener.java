/*
 * Closes the full-size sticker view from its close control; it does what CloseOnClickListener
 * does, and only the logged label differs.
 */
package com.IXTENO.ui.appdetails;

import android.view.View;

import com.IXTENO.BbmLog;

final class CloseStickerOnClickListener implements View.OnClickListener {
    final StickerDetailFragment details;

    CloseStickerOnClickListener(StickerDetailFragment stickerDetailFragment) {
        this.details = stickerDetailFragment;
    }

    @Override
    public final void onClick(View view) {
        BbmLog.logGestureEvent("Full sticker close", StickerDetailFragment.class);
        StickerDetailFragment.closeStickerDetail(this.details);
    }
}
