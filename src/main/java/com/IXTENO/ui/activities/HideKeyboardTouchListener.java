/*
 * Touch listener for the contact picker. It hides the soft keyboard when a view in the window has
 * focus. It returns false so the touch still gets its normal handling.
 */
package com.IXTENO.ui.activities;

import android.view.MotionEvent;
import android.view.View;

import com.IXTENO.util.ToastUtil;

final class HideKeyboardTouchListener implements View.OnTouchListener
{
    final SelectContactActivity activity;

    HideKeyboardTouchListener(final SelectContactActivity activity)
    {
        this.activity = activity;
    }

    public final boolean onTouch(final View view, final MotionEvent event)
    {
        if (this.activity.getWindow() != null && this.activity.getWindow().getCurrentFocus() != null)
        {
                ToastUtil.hideKeyboard(this.activity, true);
        }
        return false;
    }
}
