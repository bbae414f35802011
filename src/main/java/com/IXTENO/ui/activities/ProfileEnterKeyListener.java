/*
 * Saves the display-name text as the nickname when Enter is released, then hides the keyboard.
 */
package com.IXTENO.ui.activities;

import android.view.KeyEvent;
import android.view.View;

import com.IXTENO.util.ToastUtil;

final class ProfileEnterKeyListener
    implements android.view.View.OnKeyListener
{
    final ProfileActivity activity;

    ProfileEnterKeyListener(ProfileActivity activity)
    {
        super();
        this.activity = activity;
    }

    @Override
    public final boolean onKey(View view, int i, KeyEvent keyevent)
    {
        // A pending revert blocks the save.
        // Returning false leaves the key for normal handling.
        if (keyevent.getAction() == KeyEvent.ACTION_UP && i == KeyEvent.KEYCODE_ENTER && !activity.pendingFlag)
        {
            // The text comes from the name field, not from the view passed in, so that field is
            // saved whichever view the listener is attached to.
            String name = activity.nameOptional.get().getText().toString();
            activity.saveNickname(name);
            ToastUtil.hideKeyboard(activity, true);
        }
        return false;
    }
}
