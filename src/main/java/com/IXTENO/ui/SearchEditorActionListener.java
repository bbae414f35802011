/*
 * On an editor action, passes the field's current text to the query listener if one is set, then
 * changes the field's IME action to Done.
 */
package com.IXTENO.ui;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

final class SearchEditorActionListener implements TextView.OnEditorActionListener
{
    final SearchEditText searchView;
    
    SearchEditorActionListener(SearchEditText view)
    {
        searchView = view;
    }
    
    @Override
    public final boolean onEditorAction(TextView view, int actionId, KeyEvent event)
    {
        if(searchView.listener != null)
        {
            // Concatenating with "" turns the CharSequence into a String.
            searchView.listener.onQueryChanged("" + view.getText());
        }
        // Returning false leaves default handling in place.
        searchView.searchField.setImeOptions(EditorInfo.IME_ACTION_DONE);
        return false;
    }
}
