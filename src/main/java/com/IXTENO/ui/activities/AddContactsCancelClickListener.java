/*
 * Click handler that leaves add-contacts search mode. It logs the tap, shows the search bar again,
 * hides the contacts search view, empties the query, closes the soft keyboard and drops focus from
 * the field.
 */
package com.IXTENO.ui.activities;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.IXTENO.BbmLog;

final class AddContactsCancelClickListener
    implements android.view.View.OnClickListener
{
    final MainActivity mainActivity;
    final View searchBar;
    final View contactsView;
    final EditText searchEditText;

    AddContactsCancelClickListener(MainActivity mainActivity, View searchBar, View contactsView, EditText searchEditText)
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
        BbmLog.logGestureEvent("Add Contacts, cancel Clicked", MainActivity.class);
        searchBar.setVisibility(View.VISIBLE);
        // INVISIBLE rather than GONE keeps the view's space in the layout.
        contactsView.setVisibility(View.INVISIBLE);
        // Empties the query so the next search starts with a blank field.
        searchEditText.setText("");
        ((InputMethodManager)mainActivity.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(searchEditText.getWindowToken(), 0);
        // Focus is cleared only after the keyboard is hidden, since hiding it needs the field's
        // window token.
        searchEditText.clearFocus();
    }
}
