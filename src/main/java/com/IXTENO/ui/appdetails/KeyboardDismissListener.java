/*
 * Hides the soft keyboard and clears focus when a touch reaches the fragment's root view or grid
 * while some view holds focus.
 */
package com.IXTENO.ui.appdetails;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

final class KeyboardDismissListener implements View.OnTouchListener {
    final ChannelsFragment fragment;
    KeyboardDismissListener(ChannelsFragment this$0) {
        fragment = this$0;
    }
    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        // isAdded guards getActivity, which returns null while the fragment is detached; the
        // window and the focused view are null-checked too.
        if (fragment.isAdded()) {
            if (fragment.getActivity().getWindow() != null) {
                if (fragment.getActivity().getWindow().getCurrentFocus() != null) {
                    InputMethodManager imm = (InputMethodManager) fragment.getActivity()
                            .getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm != null) {
                        imm.hideSoftInputFromWindow(
                                fragment.getActivity().getWindow().getCurrentFocus().getWindowToken(), 0);
                    }
                    fragment.getActivity().getWindow().getCurrentFocus().clearFocus();
                }
            }
        }

        // Returning false leaves the event unconsumed, so the touched view still handles it
        // normally.
        return false;
    }
}
