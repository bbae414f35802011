/*
 * Handles the release of the Enter key inside a status row. It closes any open action mode and
 * hides the soft keyboard from the focused view's window.
 */
package com.IXTENO.ui.activities;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

final class ChangeStatusEditKeyListener
    implements android.view.View.OnKeyListener
{

    final ChangeStatusListAdapter adapter;

    ChangeStatusEditKeyListener(ChangeStatusListAdapter adapter)
    {
        this.adapter = adapter;
    }

    public final boolean onKey(View view, int i, KeyEvent keyevent)
    {
        if(keyevent.getAction() == KeyEvent.ACTION_UP && i == KeyEvent.KEYCODE_ENTER)
        {
            if(adapter.activity.actionMode != null)
                adapter.activity.actionMode.finish();
            InputMethodManager inputmethodmanager = (InputMethodManager)adapter.activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            // Requires some view to hold focus, since getCurrentFocus() is dereferenced directly.
            inputmethodmanager.hideSoftInputFromWindow(adapter.activity.getCurrentFocus().getWindowToken(), 0);
        }
        // Always returns false, so the EditText and other handlers still receive the key.
        return false;
    }
}
