/*
 * On any editor action from the search box, reruns filterContacts with the box's current text,
 * resets the box's IME options and returns false.
 */
package com.IXTENO.ui.activities;

import android.view.KeyEvent;
import android.widget.TextView;

final class SelectContactEditorActionListener
    implements android.widget.TextView.OnEditorActionListener
{

    final SelectContactActivity activity;

    SelectContactEditorActionListener(SelectContactActivity activity)
    {
        super();
        this.activity = activity;
    }

    @Override
    public final boolean onEditorAction(TextView textview, int i, KeyEvent keyevent)
    {
        activity.filterContacts((new StringBuilder()).append(textview.getText()).toString());
        activity.searchBox.setImeOptions(6);
        // False leaves the action unconsumed, so the platform's default handling still runs.
        return false;
    }
}
