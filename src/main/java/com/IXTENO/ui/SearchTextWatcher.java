/*
 * Reacts to each edit of the search field: the query listener receives the new text, and the
 * cancel controls and margin follow whether any text remains.
 */
package com.IXTENO.ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

final class SearchTextWatcher implements TextWatcher {
    final SearchEditText searchView;
    
    SearchTextWatcher(SearchEditText view)
    {
        searchView = view;
    }
    
    @Override
    public final void afterTextChanged(Editable s)
    {
    }
    
    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after)
    {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        if (searchView.listener != null) {
            searchView.listener.onQueryChanged(String.valueOf(s));
        }

        searchView.cancelButton.setVisibility((s.length() > 0) ? View.VISIBLE : View.GONE);
        searchView.cancelContainer.setVisibility((s.length() > 0) ? View.VISIBLE : View.GONE);

        // Unlike SearchFocusChangeListener, this sets focused from the text alone, so a non-empty
        // field counts as focused even without focus.
        searchView.focused = searchView.searchField.getText().length() > 0;
        searchView.setEditTextMargin(searchView.focused);
    }
}
