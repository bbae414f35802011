/*
 * Handles store home slide menu picks by matching the item's position field against menu resource
 * IDs. The restore item refreshes the store fragment and closes the menu. The settings item closes
 * the menu, then opens SettingsActivity, and other items do nothing.
 */
package com.IXTENO.ui.activities;

import android.content.Intent;

import com.IXTENO.R;
import com.IXTENO.ui.appdetails.OnSlideMenuItemSelectedListener;
import com.IXTENO.ui.slidingmenu.SlidingMenuItemData;

final class StoreHomeSlideMenuListener implements OnSlideMenuItemSelectedListener {
  final StoreHomeActivity activity;

  StoreHomeSlideMenuListener(StoreHomeActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onItemSelected(final SlidingMenuItemData itemData, final int position) {
    switch (itemData.position) {
      case R.id.slide_menu_item_shop_restore_sticker_purchases:
        activity.storeFragment.refresh();
        activity.slidingMenuHelper.slidingMenu.showContent(true);
        break;
      case R.id.slide_menu_item_common_settings:
        activity.slidingMenuHelper.slidingMenu.showContent(true);
        activity.startActivity(new Intent(activity, SettingsActivity.class));
        break;
      default:
        break;
    }
  }

}
