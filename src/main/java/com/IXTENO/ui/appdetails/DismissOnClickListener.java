/*
 * Dismisses the install dialog and then submits a purchase of the owning fragment's current
 * product, passing false as the last argument.
 */
package com.IXTENO.ui.appdetails;

import android.view.View;

final class DismissOnClickListener implements View.OnClickListener {
    final StickerInstallDialog dialog;

    DismissOnClickListener(StickerInstallDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        this.dialog.dismiss();
        StickerDetailFragment.submitPurchase(this.dialog.fragment, this.dialog.fragment.product, false);
    }
}
