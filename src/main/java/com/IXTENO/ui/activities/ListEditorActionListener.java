/*
 * Creates the list when the keyboard's Done action fires in the text field.
 */
package com.IXTENO.ui.activities;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

final class ListEditorActionListener implements TextView.OnEditorActionListener {

    ListEditorActionListener(NewListActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            NewListActivity.createList(activity);
            // Returning true consumes Done so it gets no further handling; other actions return
            // false and keep their default handling.
            return true;
        }
        return false;
    }

    final NewListActivity activity;
}
