/*
 * Maps rows of the contacts add slide menu to contacts actions on the main activity: row 0 adds a
 * contact and row 1 invites to a group. The row position i picks the action and the item data is
 * ignored. Other rows do nothing, and the menu is closed in every case.
 */
package com.IXTENO.ui.activities;

import com.IXTENO.R;
import com.IXTENO.ui.appdetails.OnSlideMenuItemSelectedListener;
import com.IXTENO.ui.slidingmenu.SlidingMenuItemData;

public final class ContactsAddMenuListener
    implements OnSlideMenuItemSelectedListener
{
    final MainActivity mainActivity;

    public ContactsAddMenuListener(MainActivity mainActivity)
    {
        super();
        this.mainActivity = mainActivity;
    }

    @Override
    public final void onItemSelected(SlidingMenuItemData slidingmenuitemdata, int i)
    {
        switch(i)
        {
        case 0:
            mainActivity.onSlideMenuContextItemSelected(R.id.slide_menu_item_main_contacts, R.id.slide_menu_item_contacts_add_as_contact);
            break;

        case 1:
            mainActivity.onSlideMenuContextItemSelected(R.id.slide_menu_item_main_contacts, R.id.slide_menu_item_contacts_invite_group);
            break;

        default:
            break;
        }
        mainActivity.slidingMenuHelper.slidingMenu.showContent(true);
    }
}
