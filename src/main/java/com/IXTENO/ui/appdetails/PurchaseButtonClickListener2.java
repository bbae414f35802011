/*
 * Handles taps on the paid purchase button by logging the gesture and handing over to the
 * fragment's startPurchase, which also serves the free button.
 */
package com.IXTENO.ui.appdetails;

import android.view.View;

import com.IXTENO.BbmLog;

final class PurchaseButtonClickListener2 implements View.OnClickListener {
    final StickerDetailFragment details;

    PurchaseButtonClickListener2(StickerDetailFragment stickerDetailFragment) {
        details = stickerDetailFragment;
    }

    @Override
    public final void onClick(View v) {
        BbmLog.logGestureEvent("Purchase Button clicked", StickerDetailFragment.class);
        details.startPurchase();
    }
}
