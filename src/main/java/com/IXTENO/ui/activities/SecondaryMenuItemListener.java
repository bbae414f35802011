/*
 * Handles choices in the list's secondary menu. It always closes the menu first, then matches the
 * item's position against resource ids to add an item or open comments.
 */
package com.IXTENO.ui.activities;

import com.IXTENO.R;
import com.IXTENO.ui.appdetails.OnSlideMenuItemSelectedListener;
import com.IXTENO.ui.slidingmenu.SlidingMenuItemData;

final class SecondaryMenuItemListener
    implements OnSlideMenuItemSelectedListener
{

    final GroupListItemsActivity activity;

    SecondaryMenuItemListener(GroupListItemsActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onItemSelected(SlidingMenuItemData slidingmenuitemdata, int i)
    {
        activity.slidingMenuHelper.slidingMenu.showContent(true);
        switch (slidingmenuitemdata.position)
        {
        case R.id.slide_menu_item_options_add_item:
            activity.addNewItem();
            break;

        case R.id.slide_menu_item_options_view_comments:
            activity.openComments();
            break;

        // An unknown id only closes the menu.
        default:
            break;
        }
    }
}
