/*
 * Opens the category picker and waits for its result under request code 2. It passes the current
 * category and subcategory, and CategoryDataLoader reads the "subcategory" extra back to restore
 * the selection.
 */
package com.IXTENO.ui.activities;

import android.content.Intent;
import android.view.View;

final class CategoryPickClickListener
    implements android.view.View.OnClickListener
{

    final NewChannelActivity activity;

    CategoryPickClickListener(NewChannelActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view)
    {
        Intent intent = new Intent(activity, NewChannelCategoryActivity.class);
        intent.putExtra("subcategory", activity.subCategoryId);
        intent.putExtra("category", activity.categoryId);
        activity.startActivityForResult(intent, 2);
    }
}
