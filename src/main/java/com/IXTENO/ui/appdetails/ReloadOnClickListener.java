/*
 * Restores purchases on request. It dismisses the install dialog, posts the fragment's timeout
 * runnable to run after 30000 ms, asks the payment controller to restore purchases and marks the
 * purchase as in progress.
 */
package com.IXTENO.ui.appdetails;

import android.view.View;

import com.IXTENO.payment.PaymentController;

final class ReloadOnClickListener implements View.OnClickListener {
    final StickerInstallDialog dialog;

    ReloadOnClickListener(StickerInstallDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        this.dialog.dismiss();
        this.dialog.fragment.handler.postDelayed(this.dialog.fragment.timeoutRunnable, 30000);
        PaymentController.restorePurchases(this.dialog.fragment.getActivity(), false);
        StickerDetailFragment.setPurchaseState(this.dialog.fragment, PurchaseState.PURCHASING);
    }
}
