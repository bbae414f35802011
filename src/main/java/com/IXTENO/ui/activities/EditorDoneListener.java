/*
 * Editor action listener that runs a channel search on the main activity when the keyboard's
 * search action fires.
 */
package com.IXTENO.ui.activities;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

final class EditorDoneListener implements TextView.OnEditorActionListener
{
    final MainActivity mainActivity;

    EditorDoneListener(MainActivity mainActivity)
    {
        super();
        this.mainActivity = mainActivity;
    }

    @Override
    public final boolean onEditorAction(TextView textview, int i, KeyEvent keyevent)
    {
        boolean handled;
        // Returning true consumes the search action. Any other action id returns false, so the
        // default handling, such as moving focus, still runs.
        if(i == EditorInfo.IME_ACTION_SEARCH)
        {
            MainActivity.searchChannels(mainActivity);
            handled = true;
        } else
        {
            handled = false;
        }
        return handled;
    }
}
