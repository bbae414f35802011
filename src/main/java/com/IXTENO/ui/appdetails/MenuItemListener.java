/*
 * Handles picks in the blocked items slide menu. It closes the menu back to content and looks up
 * the picked entry by position in the list fillContextMenu built. For the select more entry, it
 * turns on selection mode on the fragment's list.
 */
package com.IXTENO.ui.appdetails;

import com.IXTENO.R;
import com.IXTENO.ui.activities.BlockedContactsActivity;
import com.IXTENO.ui.slidingmenu.SlidingMenuItemData;

import java.util.List;

final class MenuItemListener
    implements OnSlideMenuItemSelectedListener
{

    final BlockedItemsFragment fragment;
    final List items;

    MenuItemListener(BlockedItemsFragment blockeditemsfragment, List items)
    {
        fragment = blockeditemsfragment;
        this.items = items;
    }

    @Override
    public final void onItemSelected(SlidingMenuItemData slidingmenuitemdata, int i)
    {
        ((BlockedContactsActivity)fragment.getActivity()).slidingMenuHelper.slidingMenu.showContent(true);
        switch (((SlidingMenuItemData)items.get(i)).position) {
        default:
            return;
        case R.id.slide_menu_item_common_select_more: 
            fragment.actionMode.activateSelectionMode(fragment.listView);
            break;
        }
    }
}
