package com.IXTENO.ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

/**
 * Caps how many characters a text field holds: whatever an edit puts beyond the limit is cut off
 * again. Attached as a text watcher, so it can be taken off the field again.
 */
public final class EditTextLimiter implements TextWatcher {
    private final int maxLength;

    private EditTextLimiter(int maxLength) {
        this.maxLength = maxLength;
    }

    /**
     * Attaches a limiter to the field and returns it, for removeTextChangedListener. Text that is
     * already in the field is left as it is until the next edit.
     */
    public static EditTextLimiter setMaxLength(TextView field, int maxLength) {
        EditTextLimiter limiter = new EditTextLimiter(maxLength);
        field.addTextChangedListener(limiter);
        return limiter;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // The delete fires this again, and the second call finds the text within the limit.
        if (s.length() > maxLength) {
            s.delete(maxLength, s.length());
        }
    }
}
