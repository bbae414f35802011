/*
 * Handles Enter in the new-status field. An empty field hides the new-status container; otherwise
 * the text is saved with saveStatusAndKeepOpen and the soft keyboard is hidden. Every key event is
 * logged.
 */
package com.IXTENO.ui.activities;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.IXTENO.BbmLog;

final class ChangeStatusKeyListener
    implements android.view.View.OnKeyListener
{

    final ChangeStatusActivity activity;

    public final boolean onKey(View view, int i, KeyEvent keyevent)
    {
        BbmLog.logGestureEvent("onKey", ChangeStatusActivity.class);
        // Acts once per Enter press, on key-up.
        if(keyevent.getAction() == KeyEvent.ACTION_UP && i == KeyEvent.KEYCODE_ENTER)
            if(activity.statusEditText.getText().toString().isEmpty())
            {
                activity.newStatusContainer.setVisibility(View.GONE);
            } else
            {
                ChangeStatusActivity.saveStatusAndKeepOpen(activity);
                InputMethodManager inputmethodmanager = (InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                inputmethodmanager.hideSoftInputFromWindow(activity.statusEditText.getWindowToken(), 0);
            }
        // Returning false lets the field receive the key too, including Enter.
        return false;
    }

    ChangeStatusKeyListener(ChangeStatusActivity activity)
    {
        this.activity = activity;
    }
}
