/*
 * Turns the choice made in a purchase options dialog into a purchase launch for the details
 * fragment held by the inventory callback.
 */
package com.IXTENO.ui.appdetails;

import com.IXTENO.ui.dialogs.IndexCallback;

final class DialogChoiceListener implements IndexCallback {
    final StickerInventoryCallback callback;

    DialogChoiceListener(StickerInventoryCallback stickerInventoryCallback) {
        callback = stickerInventoryCallback;
    }

    @Override
    public final void onIndexSelected(int i) {
        // The index passed in is one-based, so i - 1 reads the table; mapped value 1 launches with
        // true, 2 with false, and anything else does nothing.
        switch (OptionSwitchMap.indices[i - 1]) {
            case 1:
                StickerDetailFragment.launchPurchase(callback.details, true);
                return;
            case 2:
                StickerDetailFragment.launchPurchase(callback.details, false);
                return;
            default:
                return;
        }
    }
}
