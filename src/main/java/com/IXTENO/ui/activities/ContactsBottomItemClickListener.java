/*
 * Click handler for the bottom item of the contacts context slide menu. It logs the tap and asks
 * the main activity to run the delete-contact action.
 */
package com.IXTENO.ui.activities;

import android.view.View;

import com.IXTENO.BbmLog;
import com.IXTENO.R;

public final class ContactsBottomItemClickListener
    implements android.view.View.OnClickListener
{
    final MainActivity mainActivity;

    public ContactsBottomItemClickListener(MainActivity mainActivity)
    {
        super();
        this.mainActivity = mainActivity;
    }

    @Override
    public final void onClick(View view)
    {
        BbmLog.logGestureEvent("ContactsContextSlideMenu Bottom Item Clicked", MainActivity.class);
        // The slide menu is not closed here.
        mainActivity.onSlideMenuContextItemSelected(R.id.slide_menu_item_main_contacts, R.id.slide_menu_item_contacts_delete_contact);
    }
}
