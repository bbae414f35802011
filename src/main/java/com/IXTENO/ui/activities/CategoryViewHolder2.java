package com.IXTENO.ui.activities;

import android.widget.TextView;

final class CategoryViewHolder2
{
    TextView categoryName;
    TextView currentCategoryIcon;
    final CategoryAdapter adapter;

    private CategoryViewHolder2(final CategoryAdapter adapter)
    {
        this.adapter = adapter;
    }

    /**
     * The byte argument is ignored; this constructor just calls the private one.
     */
    CategoryViewHolder2(final CategoryAdapter adapter, final byte marker)
    {
        this(adapter);
    }
}
