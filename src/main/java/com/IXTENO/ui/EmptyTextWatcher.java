/*
 * A TextWatcher whose three callbacks all return at once without reading their arguments, so
 * attaching it leaves the edit text's content and state untouched.
 */
package com.IXTENO.ui;

import android.text.Editable;
import android.text.TextWatcher;

final class EmptyTextWatcher implements TextWatcher {
    final InlineImageEditText editText;

    EmptyTextWatcher(InlineImageEditText editText) {
        this.editText = editText;
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void afterTextChanged(Editable s) {
    }
}
