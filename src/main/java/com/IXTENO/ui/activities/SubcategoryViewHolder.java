/*
 * Caches a subcategory row's title and checkbox so binding skips the layout lookup;
 * ChannelSubcategoryAdapter fills both in newView and reads them back in bindView.
 */
package com.IXTENO.ui.activities;

import android.widget.CheckBox;
import android.widget.TextView;

final class SubcategoryViewHolder {
    private SubcategoryViewHolder(ChannelSubcategoryAdapter adapter) {
        this.adapter = adapter;
    }

    SubcategoryViewHolder(ChannelSubcategoryAdapter adapter, byte unused) {
        this(adapter);
    }

    final ChannelSubcategoryAdapter adapter;

    TextView title;
    CheckBox checkbox;
}
