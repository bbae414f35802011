/*
 * Maps the four rows of a contact's context slide menu, by position, to contacts actions on the
 * main activity: 0 views the profile, 1 invites to a group, 2 moves the contact and 3 selects
 * more. Any other position is ignored, and the slide menu is then closed whatever was picked.
 */
package com.IXTENO.ui.activities;

import com.IXTENO.R;
import com.IXTENO.ui.appdetails.OnSlideMenuItemSelectedListener;
import com.IXTENO.ui.slidingmenu.SlidingMenuItemData;

public final class ContactsContextMenuListener
    implements OnSlideMenuItemSelectedListener
{
    final MainActivity mainActivity;

    public ContactsContextMenuListener(MainActivity mainActivity)
    {
        super();
        this.mainActivity = mainActivity;
    }

    @Override
    public final void onItemSelected(SlidingMenuItemData slidingmenuitemdata, int i)
    {
        // Actions follow row order, so reordering the menu rows without changing these cases runs
        // the wrong action.
        switch(i)
        {
        case 0:
            mainActivity.onSlideMenuContextItemSelected(R.id.slide_menu_item_main_contacts, R.id.slide_menu_item_contacts_view_profile);
            break;

        case 1:
            mainActivity.onSlideMenuContextItemSelected(R.id.slide_menu_item_main_contacts, R.id.slide_menu_item_contacts_invite_group);
            break;

        case 2:
            mainActivity.onSlideMenuContextItemSelected(R.id.slide_menu_item_main_contacts, R.id.slide_menu_item_contacts_move_contact);
            break;

        case 3:
            mainActivity.onSlideMenuContextItemSelected(R.id.slide_menu_item_main_contacts, R.id.slide_menu_item_contacts_select_more);
            break;

        default:
            break;
        }
        mainActivity.slidingMenuHelper.slidingMenu.showContent(true);
    }
}
