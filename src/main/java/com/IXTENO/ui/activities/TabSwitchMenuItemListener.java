/*
 * Slide menu listener that switches the main activity to the tab whose id the selected item
 * carries, reading that id from the item's position field.
 */
package com.IXTENO.ui.activities;

import com.IXTENO.R;
import com.IXTENO.ui.appdetails.OnSlideMenuItemSelectedListener;
import com.IXTENO.ui.slidingmenu.SlidingMenuItemData;

final class TabSwitchMenuItemListener
    implements OnSlideMenuItemSelectedListener
{
    final MainActivity mainActivity;

    TabSwitchMenuItemListener(MainActivity mainactivity)
    {
        super();
        mainActivity = mainactivity;
    }

    @Override
    public final void onItemSelected(SlidingMenuItemData slidingmenuitemdata, int i)
    {
        int itemId = slidingmenuitemdata.position;
        // For chats, contacts and groups the left tab visibility is set to 7 before the switch;
        // other tabs leave it as it is.
        if(itemId == R.id.slide_menu_item_main_chats || itemId == R.id.slide_menu_item_main_contacts
                || itemId == R.id.slide_menu_item_main_groups)
        {
            mainActivity.tabBar.setLeftTabVisibility(7);
        }
        mainActivity.selectTab(itemId);
    }
}
