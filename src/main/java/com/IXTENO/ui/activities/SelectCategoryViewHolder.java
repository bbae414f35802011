/*
 * Holds the name and current-category views of one category row; CategoryAdapter.newView creates
 * it, and bindView reads it back from the row's tag.
 */
package com.IXTENO.ui.activities;

import android.widget.TextView;

final class SelectCategoryViewHolder
{
    TextView categoryName;
    TextView currentCategoryIcon;
    final CategoryAdapter adapter;

    private SelectCategoryViewHolder(final CategoryAdapter adapter)
    {
        this.adapter = adapter;
    }

    SelectCategoryViewHolder(final CategoryAdapter adapter, final byte marker)
    {
        this(adapter);
    }
}
