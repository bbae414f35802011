/*
 * Condition that picks a starting tab from the stored conversations and contacts. It returns false
 * when the conversations list reports loaded, and true when the conversations value is non-empty.
 * Otherwise it checks the contacts: it returns false if they report loaded, else selects Contacts
 * when that value is non-empty or Invites when it is empty, sets the title, enables that tab and
 * returns true.
 */
package com.IXTENO.ui.activities;

import com.IXTENO.R;
import com.IXTENO.async.Condition;
import com.IXTENO.async.LoadableList;

import java.util.List;

final class DefaultTabSelector
    implements Condition
{
    final MainActivity mainActivity;

    DefaultTabSelector(MainActivity mainActivity)
    {
        super();
        this.mainActivity = mainActivity;
    }

    @Override
    public final boolean check()
    {
        LoadableList loadablelist = mainActivity.appComponent.store.getConversations();
        boolean selected;
        if(loadablelist.isLoaded())
        {
            selected = false;
        } else
        if(((List)loadablelist.getValue()).size() > 0)
        {
            selected = true;
        } else
        {
            LoadableList loadablelist1 = mainActivity.appComponent.store.getContacts();
            if(loadablelist1.isLoaded())
            {
                selected = false;
            } else
            {
                if(((List)loadablelist1.getValue()).size() > 0)
                {
                    mainActivity.selectTab(R.id.slide_menu_item_main_contacts);
                    mainActivity.setTitle(R.string.contacts);
                    mainActivity.setTabEnabled(1, true);
                } else
                {
                    mainActivity.selectTab(R.id.slide_menu_item_main_invites);
                    mainActivity.setTitle(R.string.invites);
                    mainActivity.setTabEnabled(4, true);
                }
                selected = true;
            }
        }
        return selected;
    }
}
