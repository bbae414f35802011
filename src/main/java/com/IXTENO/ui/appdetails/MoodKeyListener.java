/*
 * Makes Enter on the mood field close the soft keyboard and drop focus without consuming the key.
 */
package com.IXTENO.ui.appdetails;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.IXTENO.BbmLog;

final class MoodKeyListener implements View.OnKeyListener {
    final OwnProfileFragment owner;

    MoodKeyListener(OwnProfileFragment ownProfileFragment) {
        owner = ownProfileFragment;
    }

    @Override
    public final boolean onKey(View v, int keyCode, KeyEvent event) {
        BbmLog.logGestureEvent("onKeyListener", OwnProfileFragment.class);
        // Only the release of Enter acts.
        if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_ENTER) {
            InputMethodManager imm = (InputMethodManager) owner.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
            v.clearFocus();
        }
        // Returning false lets the view's own key handling go on, so the EditText still processes
        // the key after this listener.
        return false;
    }
}
