/*
 * Slide-menu listener for the contacts category screen. The add-category item closes the sliding
 * menu and opens the add-category dialog, passing a listener that hides the keyboard on dismiss
 * and a callback that then opens contact selection. Every other id goes to MainActivity's shared
 * handler.
 */
package com.IXTENO.ui.activities;

import com.IXTENO.BbmLog;
import com.IXTENO.R;
import com.IXTENO.ui.appdetails.OnSlideMenuItemSelectedListener;
import com.IXTENO.ui.slidingmenu.SlidingMenuItemData;

final class ContactsCategoryMenuListener implements OnSlideMenuItemSelectedListener
{
    final MainActivity activity;
    
    ContactsCategoryMenuListener(MainActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onItemSelected(final SlidingMenuItemData data, final int position)
    {
        final int id = data.position;
        switch (id) {
        case R.id.slide_menu_item_contacts_add_category: 
        {
        	BbmLog.logGestureEvent("Add Category handleSlideMenuItemClick", MainActivity.class);
            // The menu slides back to the content before the dialog opens, so the dialog is not
            // shown over an open menu.
            this.activity.slidingMenuHelper.slidingMenu.showContent(true);
            SelectCategoryActivity.showAddCategoryDialog(
                this.activity, 
                new AddCategoryDismissListener(this), 
                new CategoryAddedCallback(this));
            return;
        }
        default: 
            MainActivity.handleCommonSlideMenuItemClick(this.activity, id);
            return;
        }
    }
}
