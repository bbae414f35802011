/*
 * Watches the search field and acts only after each edit completes. Empty text hides the results
 * header and grid. Non-empty text shows them and starts a fresh background search for the whole
 * current text.
 */
package com.IXTENO.ui.activities;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

final class FileSearchTextWatcher
    implements TextWatcher
{

    public final void beforeTextChanged(CharSequence s, int start, int count, int after)
    {
    }

    public final void onTextChanged(CharSequence s, int start, int before, int count)
    {
    }

    public final void afterTextChanged(Editable s)
    {
        boolean empty = TextUtils.isEmpty(s);
        // Empty text hides the results header and grid.
        activity.resultHeader.setVisibility(empty ? View.GONE : View.VISIBLE);
        activity.resultGrid.setVisibility(!empty ? View.VISIBLE : View.GONE);
        if(!empty)
        {
            // A new SearchFilesTask is created for every non-empty edit, because an AsyncTask
            // instance can run only once; the text travels as its single parameter.
            SearchFilesTask searchTask =  new SearchFilesTask(activity, (byte)0);
            searchTask.execute(new String[] { s.toString() });
        }
    }

    FileSearchTextWatcher(FileSearchActivity searchActivity)
    {
        super();
        activity = searchActivity;
    }

    final FileSearchActivity activity;
}
