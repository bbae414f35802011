/*
 * Slide-menu listener that sends every selected item to MainActivity's shared click handler. The
 * id comes from the item data's position field, and the list position argument is not used.
 */
package com.IXTENO.ui.activities;

import com.IXTENO.ui.appdetails.OnSlideMenuItemSelectedListener;
import com.IXTENO.ui.slidingmenu.SlidingMenuItemData;

final class CategoriesSlideMenuListener implements OnSlideMenuItemSelectedListener
{
    final MainActivity activity;
    
    CategoriesSlideMenuListener(MainActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onItemSelected(final SlidingMenuItemData data, final int position)
    {
        final int id = data.position;
        MainActivity.handleCommonSlideMenuItemClick(this.activity, id);
    }
}
