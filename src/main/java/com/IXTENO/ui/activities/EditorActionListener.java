/*
 * Closes editing of a profile text field when the keyboard's done action fires. It clears focus
 * from the stored field and hides the soft keyboard.
 */
package com.IXTENO.ui.activities;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.IXTENO.util.ToastUtil;

final class EditorActionListener implements TextView.OnEditorActionListener {
    final OwnProfileActivity activity;
    final EditText textField;

    EditorActionListener(OwnProfileActivity ownProfileActivity, EditText editText) {
        this.activity = ownProfileActivity;
        this.textField = editText;
    }

    @Override
    public final boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
        // Only the done action is consumed; other actions return false so
        // their default handling runs.
        if (i != EditorInfo.IME_ACTION_DONE) {
            return false;
        }
        // Focus is cleared from the field passed to the constructor, not from the view that raised
        // the event.
        this.textField.clearFocus();
        ToastUtil.hideKeyboard(this.activity);
        return true;
    }
}
