/*
 * Click handler for a clear button that logs the tap and empties the search field; focus and
 * keyboard stay as they are.
 */
package com.IXTENO.ui.activities;

import android.view.View;
import android.widget.EditText;

import com.IXTENO.BbmLog;

final class ClearTextClickListener
    implements android.view.View.OnClickListener
{
    final MainActivity mainActivity;
    final EditText searchEditText;

    ClearTextClickListener(MainActivity mainActivity, EditText searchEditText)
    {
        super();
        this.mainActivity = mainActivity;
        this.searchEditText = searchEditText;
    }

    @Override
    public final void onClick(View view)
    {
        BbmLog.logGestureEvent("clearButton Clicked", MainActivity.class);
        // Setting empty text fires any text watchers attached to the field.
        searchEditText.setText("");
    }
}
