/*
 * When the keyboard's search action fires, runs a search for the trimmed search-field text. It
 * reports the action as handled only then, so every other editor action keeps its default
 * behaviour.
 */
package com.IXTENO.ui.activities;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

final class SearchEditorActionListener implements TextView.OnEditorActionListener
{
    final SearchResultsChannelsActivity activity;

    SearchEditorActionListener(final SearchResultsChannelsActivity activity)
    {
        this.activity = activity;
    }

    public final boolean onEditorAction(final TextView v, final int actionId, final KeyEvent event)
    {
        boolean handled = false;
        if (actionId == EditorInfo.IME_ACTION_SEARCH)
        {
            final String searchString = activity.searchEdit.getText().toString().trim();
            activity.search(searchString);
            handled = true;
        }
        return handled;
    }
}
