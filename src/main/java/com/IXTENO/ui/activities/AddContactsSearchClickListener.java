/*
 * Click handler that enters add-contacts search mode, the mirror of the cancel listener. It hides
 * the search bar, reveals the contacts search view, focuses the text field and opens the keyboard.
 */
package com.IXTENO.ui.activities;

import android.view.View;
import android.widget.EditText;

import com.IXTENO.BbmLog;
import com.IXTENO.util.ToastUtil;

final class AddContactsSearchClickListener
    implements android.view.View.OnClickListener
{
    final MainActivity mainActivity;
    final View searchBar;
    final View contactsView;
    final EditText searchEditText;

    AddContactsSearchClickListener(MainActivity mainActivity, View searchBar, View contactsView, EditText searchEditText)
    {
        super();
        this.mainActivity = mainActivity;
        this.searchBar = searchBar;
        this.contactsView = contactsView;
        this.searchEditText = searchEditText;
    }

    @Override
    public final void onClick(View view)
    {
        BbmLog.logGestureEvent("Add Contacts, search Clicked", MainActivity.class);
        // The bar is made INVISIBLE, so it keeps its space in the layout.
        searchBar.setVisibility(View.INVISIBLE);
        contactsView.setVisibility(View.VISIBLE);
        // Focus is requested before the keyboard is shown so that the typed text goes into this
        // field.
        searchEditText.requestFocus();
        ToastUtil.showKeyboard(mainActivity);
    }
}
