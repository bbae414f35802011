package com.IXTENO.ui.activities;

import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

final class ChangeStatusEditKeyListener
    implements android.view.View.OnKeyListener
{

    final ChangeStatusListAdapter adapter;

    ChangeStatusEditKeyListener(ChangeStatusListAdapter changestatuslistadapter)
    {
        adapter = changestatuslistadapter;
    }

    public final boolean onKey(View view, int i, KeyEvent keyevent)
    {
        // On Enter key-up in a row, closes delete mode and hides the keyboard. Returning false
        // leaves the key to the field.
        if(keyevent.getAction() == 1 && i == 66)
        {
            if(adapter.activity.actionMode != null)
                adapter.activity.actionMode.finish();
            InputMethodManager inputmethodmanager = (InputMethodManager)adapter.activity.getSystemService("input_method");
            inputmethodmanager.hideSoftInputFromWindow(adapter.activity.getCurrentFocus().getWindowToken(), 0);
        }
        return false;
    }
}
