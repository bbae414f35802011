package com.IXTENO.ui;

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
        // Unlike the clear button, cancel also hides the keyboard and drops focus.
        searchView.searchField.setText("");
        ((InputMethodManager) searchView.context.getSystemService("input_method")).hideSoftInputFromWindow(searchView.searchField.getWindowToken(), 0);
        searchView.searchField.clearFocus();
    }
}
