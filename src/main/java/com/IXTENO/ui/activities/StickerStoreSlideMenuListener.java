/*
 * Handles sticker store slide menu picks by the item's own position field. Position 1 restores
 * purchases through the store fragment's activity, then slides the menu back to the content. Other
 * items do nothing.
 */
package com.IXTENO.ui.activities;

import com.IXTENO.payment.PaymentController;
import com.IXTENO.ui.appdetails.OnSlideMenuItemSelectedListener;
import com.IXTENO.ui.slidingmenu.SlidingMenuItemData;

final class StickerStoreSlideMenuListener implements OnSlideMenuItemSelectedListener {
  final StickerStoreActivity activity;

  StickerStoreSlideMenuListener(StickerStoreActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onItemSelected(final SlidingMenuItemData itemData, final int position) {
    switch (itemData.position) {
      case 1:
        PaymentController.restorePurchases(activity.storeFragment.getActivity(), true);
        activity.slidingMenuHelper.slidingMenu.showContent(true);
        break;
      default:
        break;
    }
  }

}
