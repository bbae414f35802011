/*
 * Slide-menu listener that passes each selected item's id, read from the data's position field, to
 * MainActivity's shared click handler. The list position argument is ignored.
 */
package com.IXTENO.ui.activities;

import com.IXTENO.ui.appdetails.OnSlideMenuItemSelectedListener;
import com.IXTENO.ui.slidingmenu.SlidingMenuItemData;

final class ContactsSlideMenuListener implements OnSlideMenuItemSelectedListener
{
    final MainActivity activity;
    
    ContactsSlideMenuListener(MainActivity activity)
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
