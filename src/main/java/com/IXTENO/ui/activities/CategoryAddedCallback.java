/*
 * Runs after a new category is created and opens SelectContactActivity so contacts can be chosen
 * for it. The intent carries the new category id and a message formatted with the category name.
 * Its flags turn off select-all and phone contacts, and the skip label replaces the cancel button
 * text.
 */
package com.IXTENO.ui.activities;

import android.content.Intent;
import android.content.res.Resources;

import com.IXTENO.R;

final class CategoryAddedCallback extends Object
    implements CategoryAddCallback
{
    final ContactsCategoryMenuListener menuListener;

    CategoryAddedCallback(ContactsCategoryMenuListener menuListener)
    {
        this.menuListener = menuListener;
    }

    @Override
    public void onCategoryAdded(String categoryName, long Id)
    {
        Intent selectContactsIntent;
        Resources resources = null;
        selectContactsIntent = new Intent(this.menuListener.activity, SelectContactActivity.class);
        selectContactsIntent.putExtra("com.IXTENO.selectedcategoryid", Id);
        resources = this.menuListener.activity.getResources();
        Object[] value = new Object[] {categoryName};
        selectContactsIntent.putExtra("com.IXTENO.additionalmessage", resources.getString(R.string.select_contacts_to_move, value));
        selectContactsIntent.putExtra("com.IXTENO.selectall", false);
        selectContactsIntent.putExtra("com.IXTENO.showphonecontacts", false);
        resources = this.menuListener.activity.getResources();
        selectContactsIntent.putExtra("com.IXTENO.canceltextoverride", resources.getString(R.string.button_skip));
        // The result comes back to the menu listener's activity under request code 5.
        this.menuListener.activity.startActivityForResult(selectContactsIntent, 5);
    }
}
