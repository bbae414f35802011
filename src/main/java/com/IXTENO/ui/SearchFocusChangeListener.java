/*
 * Shows the cancel container and sets focused only when the field gains focus with text in it,
 * then adjusts the margin; e.g. focusing an empty field keeps the container gone.
 */
package com.IXTENO.ui;

import android.view.View;

final class SearchFocusChangeListener implements View.OnFocusChangeListener {
    final SearchEditText searchView;

    SearchFocusChangeListener(SearchEditText view) {
        searchView = view;
    }

    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
        searchView.cancelContainer.setVisibility((hasFocus && searchView.searchField.getText().length() > 0) ? View.VISIBLE : View.GONE);
        searchView.focused = (hasFocus && searchView.searchField.getText().length() > 0);
        searchView.setEditTextMargin(searchView.focused);
    }
}
