/*
 * Click handler that logs the tap and asks the main activity for the delete-contact action, with
 * the same call and log text as the contacts bottom item listener.
 */
package com.IXTENO.ui.activities;

import android.view.View;

import com.IXTENO.BbmLog;
import com.IXTENO.R;

public final class ContactsDeleteClickListener
    implements android.view.View.OnClickListener
{
    final MainActivity mainActivity;

    public ContactsDeleteClickListener(MainActivity mainActivity)
    {
        super();
        this.mainActivity = mainActivity;
    }

    @Override
    public final void onClick(View view)
    {
        BbmLog.logGestureEvent("ContactsContextSlideMenu Bottom Item Clicked", MainActivity.class);
        // This listener does not close the slide menu.
        mainActivity.onSlideMenuContextItemSelected(R.id.slide_menu_item_main_contacts, R.id.slide_menu_item_contacts_delete_contact);
    }
}
