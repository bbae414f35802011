/*
 * Hides the soft keyboard whenever the view is touched. It returns false so the touch still
 * reaches the view's own handling.
 */
package com.IXTENO.ui.activities;

import android.view.MotionEvent;
import android.view.View;

import com.IXTENO.util.ToastUtil;

// listener for input field touch
final class InviteTouchListener implements View.OnTouchListener {
    final InviteActivity activity;

    InviteTouchListener(InviteActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        ToastUtil.hideKeyboard(this.activity, true);
        return false;
    }
}
