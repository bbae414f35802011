/*
 * Handles the result of loading a sticker pack's goods data for the detail screen. Every outcome
 * first cancels the slow-progress task and hides its text. A failed or empty load re-enables the
 * buy button and shows a toast. A loaded pack that matches the shown one leads to completion or a
 * purchase, and a different pack replaces the fragment's pack.
 */
package com.IXTENO.ui.appdetails;

import android.text.TextUtils;
import android.widget.Toast;

import com.IXTENO.R;
import com.IXTENO.payment.PaymentController;
import com.IXTENO.catalog.StickerPack2;
import com.IXTENO.goods.fetch.GoodsListener;
import com.IXTENO.ui.dialogs.PurchaseOptionsDialog;
import com.IXTENO.util.ToastUtil;

final class StickerInventoryCallback implements GoodsListener {
    final StickerDetailFragment details;

    StickerInventoryCallback(StickerDetailFragment details) {
        this.details = details;
    }

    @Override
    public final void onGoodsLoaded(StickerPack2 sticker) {
        // z ends up as the enabled state for the buy and close buttons; it is false only when a
        // store purchase flow was started.
        boolean z = true;
        details.handler.removeCallbacks(details.timeoutRunnable);
        details.takingLongerText.setVisibility(8);
        if (sticker == null) {
            details.buyButton.setEnabled(true);
            //show toast
            ToastUtil.showToast(details.context, details.getString(R.string.sticker_store_details_screen_inventory_not_found), 3500);
        } else {
            StickerPack2 currentPack = details.stickerPack;
            // The loaded pack counts as the same when id, sku and license type all match;
            // TextUtils.equals treats two nulls as equal.
            boolean z2 = sticker != null && TextUtils.equals(currentPack.id, sticker.id) && TextUtils.equals(currentPack.sku, sticker.sku) && TextUtils.equals(currentPack.licenseType, sticker.licenseType);
            if (z2) {
                // The token the pack matches decides the path; a pack that matches neither, or a
                // screen with no activity, ends here with no change.
                if (StickerDetailFragment.matchesPackToken(details.stickerPack, "A2CDA")) {
                    StickerDetailFragment.onPurchaseCompleted(details, true);
                    return;
                } else if (!StickerDetailFragment.matchesPackToken(details.stickerPack, "bnx6") || details.activity == null) {
                    return;
                } else {
                    // When the pack's content id allows another purchase method, the user picks
                    // one in the options dialog and DialogChoiceListener launches it.
                    if (PaymentController.canPurchase(details.stickerPack.bangoContentId)) {
                        new PurchaseOptionsDialog(details.context, new DialogChoiceListener(this)).dialogBuilder.create().show();
                        return;
                    }
                    // Otherwise the store flow is tried directly; if it starts, the buy and close
                    // buttons are disabled, and if not they are enabled.
                    if (PaymentController.purchaseWithGooglePlay(details.getActivity(), details.purchaseListener, details.stickerPack.sku, details.price, "inapp")) {
                        z = false;
                    }
                    details.buyButton.setEnabled(z);
                    details.activity.setCloseButtonEnabled(z);
                    return;
                }
            }
            // A different pack replaces the shown one, and invalidating the listener makes
            // dependent state recompute from it.
            details.stickerPack = sticker;
            details.packChangeListener.invalidate();
        }
    }

    @Override
    public final void onErrorCode(int i) {
        details.handler.removeCallbacks(details.timeoutRunnable);
        details.takingLongerText.setVisibility(8);
        // Code 1 shows the invalid pack id message and closes the activity; any other code
        // re-enables the buy button and shows the not-found toast.
        switch (i) {
            case 1:
                Toast.makeText(details.context, details.getString(R.string.sticker_store_invalid_pack_id), Toast.LENGTH_LONG).show();
                details.getActivity().finish();
                return;
            default:
                details.buyButton.setEnabled(true);
                //show toast
                ToastUtil.showToast(details.context, details.getString(R.string.sticker_store_details_screen_inventory_not_found), 3500);
                return;
        }
    }
}
