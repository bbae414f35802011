/*
 * Empties the search field on click but keeps focus and keyboard; the text watcher then reports
 * the empty query.
 */
package com.IXTENO.ui;

import android.view.View;

import com.IXTENO.BbmLog;

final class SearchClearClickListener implements View.OnClickListener
{
    final SearchEditText searchView;
    
    SearchClearClickListener(SearchEditText view)
    {
        searchView = view;
    }
    
    @Override
    public final void onClick(View view)
    {
        BbmLog.logGestureEvent("Cancel Mark clicked", SearchEditText.class);
        searchView.searchField.setText("");
    }
}
