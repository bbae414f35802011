/*
 * Handles taps on the free purchase button: it logs the gesture, then runs the fragment's normal
 * purchase start, the same path the paid button uses.
 */
package com.IXTENO.ui.appdetails;

import android.view.View;

import com.IXTENO.BbmLog;

final class FreePurchaseButtonClickListener implements View.OnClickListener {
    final StickerDetailFragment fragment;

    FreePurchaseButtonClickListener(StickerDetailFragment stickerDetailFragment) {
        fragment = stickerDetailFragment;
    }

    @Override
    public final void onClick(View v) {
        BbmLog.logGestureEvent("Purchase (FREE) Button clicked", StickerDetailFragment.class);
        fragment.startPurchase();
    }
}
