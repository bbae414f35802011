/*
 * Hides the soft keyboard on any touch of the view it is attached to.
 */
package com.IXTENO.ui.activities;

import android.view.MotionEvent;
import android.view.View;

import com.IXTENO.util.ToastUtil;

final class ItemTouchListener implements View.OnTouchListener {

    ItemTouchListener(NewListItemActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        ToastUtil.hideKeyboard(activity, true);
        // Returning false leaves the event unconsumed, so the view still handles the touch
        // normally.
        return false;
    }

    final NewListItemActivity activity;
}
