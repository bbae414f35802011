/*
 * Click handler that leaves search. It makes the search field unfocusable, hides the soft
 * keyboard, then reconfigures the action bar for the selected section.
 */
package com.IXTENO.ui.activities;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.IXTENO.BbmLog;

final class SearchCancelClickListener
    implements android.view.View.OnClickListener
{
    final MainActivity mainActivity;
    final EditText searchEditText;

    SearchCancelClickListener(MainActivity mainActivity, EditText searchEditText)
    {
        super();
        this.mainActivity = mainActivity;
        this.searchEditText = searchEditText;
    }

    @Override
    public final void onClick(View view)
    {
        BbmLog.logGestureEvent("cancel Clicked", MainActivity.class);
        // setFocusable(false) also drops any focus the field currently holds.
        searchEditText.setFocusable(false);
        ((InputMethodManager)mainActivity.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(searchEditText.getWindowToken(), 0);
        // Passes the current section id so the bar matches the section still on screen.
        mainActivity.configureActionBar(mainActivity.selectedSectionId());
    }
}
