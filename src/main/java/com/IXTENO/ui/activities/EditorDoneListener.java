package com.IXTENO.ui.activities;

import android.view.KeyEvent;
import android.widget.TextView;

/**
 * Runs the search when the soft keyboard's search key is pressed.
 */
final class EditorDoneListener implements TextView.OnEditorActionListener
{
    final MainActivity mainActivity;

    EditorDoneListener(MainActivity mainactivity)
    {
        super();
        mainActivity = mainactivity;
    }

    /**
     * Returns true only for the search action; other actions keep their default handling.
     */
    @Override
    public final boolean onEditorAction(TextView textview, int i, KeyEvent keyevent)
    {
        boolean flag;
        // 3 is the IME search action
        if(i == 3)
        {
            MainActivity.searchChannels(mainActivity);
            flag = true;
        } else
        {
            flag = false;
        }
        return flag;
    }
}
