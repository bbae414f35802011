/*
 * Closes the full-size sticker view when the sticker itself is tapped, after logging the tap as
 * "Full sticker clicked=close".
 */
package com.IXTENO.ui.appdetails;

import android.view.View;

import com.IXTENO.BbmLog;

final class CloseOnClickListener implements View.OnClickListener {
    final StickerDetailFragment details;

    CloseOnClickListener(StickerDetailFragment stickerDetailFragment) {
        this.details = stickerDetailFragment;
    }

    @Override
    public final void onClick(View view) {
        BbmLog.logGestureEvent("Full sticker clicked=close", StickerDetailFragment.class);
        StickerDetailFragment.closeStickerDetail(this.details);
    }
}
