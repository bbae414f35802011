/*
 * Keeps InputDialog's right button enabled only while the input field holds non-whitespace text,
 * checking the field on every text change. The before and after hooks do nothing.
 */
package com.IXTENO.ui.dialogs;

import android.text.Editable;
import android.text.TextWatcher;

final class InputTextWatcher implements TextWatcher {
    final InputDialog owner;

    InputTextWatcher(InputDialog dialog) {
        owner = dialog;
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        // Reads and trims the field itself rather than s, so text of only spaces, such as three
        // spaces, counts as empty and disables the button.
        if (owner.inputField.getText().toString().trim().length() == 0) {
            owner.rightButton.setEnabled(false);
        } else {
            owner.rightButton.setEnabled(true);
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void afterTextChanged(Editable s) {
    }
}
