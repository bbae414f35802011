/*
 * Stores the head row's child views as the view tag, so getView skips repeated lookups.
 */
package com.IXTENO.ui;

import android.widget.ImageView;
import android.widget.TextView;

final class SpinnerHeadHolder {
    InlineImageTextView currentValue;
    TextView label;
    ImageView mark;

    final SpinnerAdapter spinner;

    SpinnerHeadHolder(SpinnerAdapter spinner) {
        this.spinner = spinner;
    }
}
