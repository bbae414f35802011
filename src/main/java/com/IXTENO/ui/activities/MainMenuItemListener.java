/*
 * Routes slide menu picks in the main activity. Restoring sticker purchases refreshes the store
 * home fragment and closes the menu, and every other item goes to the activity's shared slide menu
 * handler.
 */
package com.IXTENO.ui.activities;

import com.IXTENO.R;
import com.IXTENO.ui.appdetails.OnSlideMenuItemSelectedListener;
import com.IXTENO.ui.appdetails.StoreHomeFragment;
import com.IXTENO.ui.slidingmenu.SlidingMenuItemData;

final class MainMenuItemListener implements OnSlideMenuItemSelectedListener {
    final MainActivity activity;

    MainMenuItemListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemSelected(SlidingMenuItemData item, int groupPosition) {
        switch (item.position) {
            case R.id.slide_menu_item_shop_restore_sticker_purchases:
                this.activity.findFragment(StoreHomeFragment.class).get().refresh();
                // The menu is closed after the refresh, and the method returns so the shared
                // handler is not also called.
                this.activity.slidingMenuHelper.slidingMenu.showContent(true);
                return;
            default:
                MainActivity.handleCommonSlideMenuItemClick(this.activity, item.position);
                return;
        }
    }
}
