package com.IXTENO.ui;

import android.text.InputFilter;
import android.widget.TextView;

/**
 * Caps how many characters can be typed into a text field, on top of the filters it already has.
 */
public final class EditTextLimiter {
    private EditTextLimiter() {
    }

    public static void setMaxLength(TextView field, int maxLength) {
        InputFilter[] filters = field.getFilters();
        InputFilter[] limited = new InputFilter[filters.length + 1];
        System.arraycopy(filters, 0, limited, 0, filters.length);
        limited[filters.length] = new InputFilter.LengthFilter(maxLength);
        field.setFilters(limited);
    }
}
