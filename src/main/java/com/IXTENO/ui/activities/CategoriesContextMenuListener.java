/*
 * Routes a selection in a category's context slide menu by the item's resource id. Move contacts
 * opens the move screen with the category's contacts, and rename opens the rename dialog, whose
 * dismissal hides the keyboard. Any other id, or a null item, does nothing, and the slide menu is
 * closed in every case.
 */
package com.IXTENO.ui.activities;

import com.IXTENO.R;
import com.IXTENO.async.LoadableList;
import com.IXTENO.model.NamedEntry;
import com.IXTENO.ui.appdetails.ContactsFragment;
import com.IXTENO.ui.appdetails.OnSlideMenuItemSelectedListener;
import com.IXTENO.ui.slidingmenu.SlidingMenuItemData;

import java.util.List;

public final class CategoriesContextMenuListener
    implements OnSlideMenuItemSelectedListener
{
    final MainActivity mainActivity;
    final NamedEntry category;
    /**
     * Loadable list of the category's contacts; its current value is handed to the move screen.
     */
    final LoadableList contacts;

    public CategoriesContextMenuListener(MainActivity mainActivity, NamedEntry category, LoadableList contacts)
    {
        super();
        this.mainActivity = mainActivity;
        this.category = category;
        this.contacts = contacts;
    }

    @Override
    public final void onItemSelected(SlidingMenuItemData slidingmenuitemdata, int i)
    {
        // A null item skips routing but still reaches the menu close below.
        if(slidingmenuitemdata != null)
        {
            switch(slidingmenuitemdata.position)
            {
            case R.id.slide_menu_item_contacts_move_contacts:
                ContactsFragment.startMoveContactsActivity(mainActivity, category, (List)contacts.getValue());
                break;

            case R.id.slide_menu_item_contacts_rename_category:
                // The dismiss listener reaches the activity back through this object.
                SelectCategoryActivity.showRenameCategoryDialog(mainActivity, category, new CategoryRenameDismissListener(this));
                break;

            default:
                break;
            }
        }
        mainActivity.slidingMenuHelper.slidingMenu.showContent(true);
    }
}
