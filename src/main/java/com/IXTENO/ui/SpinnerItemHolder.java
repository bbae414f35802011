/*
 * Stores a drop-down row's label and mark image as its tag.
 */
package com.IXTENO.ui;

import android.widget.ImageView;

final class SpinnerItemHolder {
    InlineImageTextView label;
    ImageView image;

    final SpinnerAdapter spinner;

    SpinnerItemHolder(SpinnerAdapter spinner) {
        this.spinner = spinner;
    }
}
