/*
 * Cancels a search: empties the field, hides the soft keyboard for the field's window and removes
 * focus.
 */
package com.IXTENO.ui;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.IXTENO.BbmLog;

final class SearchCancelClickListener implements View.OnClickListener {
    final SearchEditText searchView;

    SearchCancelClickListener(SearchEditText view) {
        searchView = view;
    }

    @Override
    public final void onClick(View v) {
        BbmLog.logGestureEvent("Cancel clicked", SearchEditText.class);
        // setText triggers SearchTextWatcher, which sends the empty query and hides the cancel
        // controls.
        searchView.searchField.setText("");
        ((InputMethodManager) searchView.context.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(searchView.searchField.getWindowToken(), 0);
        searchView.searchField.clearFocus();
    }
}
