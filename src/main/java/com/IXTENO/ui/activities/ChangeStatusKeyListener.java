package com.IXTENO.ui.activities;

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
        // Acts once per Enter press, on key-up (action 1, key code 66).
        if(keyevent.getAction() == 1 && i == 66)
            if(activity.statusEditText.getText().toString().isEmpty())
            {
                // An empty new status is not saved; the editor is hidden instead.
                activity.newStatusContainer.setVisibility(View.GONE);
            } else
            {
                ChangeStatusActivity.saveStatusAndKeepOpen(activity);
                InputMethodManager inputmethodmanager = (InputMethodManager)activity.getSystemService("input_method");
                inputmethodmanager.hideSoftInputFromWindow(activity.statusEditText.getWindowToken(), 0);
            }
        // Returning false leaves the key event to the field's default handling.
        return false;
    }

    ChangeStatusKeyListener(ChangeStatusActivity changestatusactivity)
    {
        activity = changestatusactivity;
    }
}
