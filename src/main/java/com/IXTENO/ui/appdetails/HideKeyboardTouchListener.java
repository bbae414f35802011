/*
 * Touch listener that hides the soft keyboard and clears focus from the focused view on any touch,
 * then lets the touch continue.
 */
package com.IXTENO.ui.appdetails;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

final class HideKeyboardTouchListener implements View.OnTouchListener {
    final ContactsFragment fragment;

    HideKeyboardTouchListener(ContactsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        // The fragment must be attached and its window must have a focused view, since that view's
        // window token is needed to hide the keyboard.
        if (this.fragment.isAdded() && this.fragment.getActivity().getWindow() != null && this.fragment.getActivity().getWindow().getCurrentFocus() != null) {
            InputMethodManager inputManager = (InputMethodManager) this.fragment.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (inputManager != null) {
                inputManager.hideSoftInputFromWindow(this.fragment.getActivity().getWindow().getCurrentFocus().getWindowToken(), 0);
            }
            this.fragment.getActivity().getWindow().getCurrentFocus().clearFocus();
        }
        // Returning false leaves the touch unconsumed, so the touched view still handles it
        // normally.
        return false;
    }
}
