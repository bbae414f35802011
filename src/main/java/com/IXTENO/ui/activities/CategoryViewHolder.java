/*
 * Caches a category row's title and checkmark views so binding need not search the layout again;
 * ChannelCategoryAdapter fills both fields in newView.
 */
package com.IXTENO.ui.activities;

import android.widget.ImageView;
import android.widget.TextView;

final class CategoryViewHolder {
    private CategoryViewHolder(ChannelCategoryAdapter adapter) {
        this.adapter = adapter;
    }

    CategoryViewHolder(ChannelCategoryAdapter adapter, byte unused) {
        this(adapter);
    }

    final ChannelCategoryAdapter adapter;

    TextView title;
    ImageView checkmark;
}
