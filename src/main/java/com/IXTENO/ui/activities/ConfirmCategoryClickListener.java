/*
 * Returns the picked category and subcategory to the caller under result code 700 and closes the
 * picker.
 */
package com.IXTENO.ui.activities;

import android.content.Intent;
import android.view.View;

import com.IXTENO.BbmLog;

final class ConfirmCategoryClickListener
    implements android.view.View.OnClickListener
{

    final NewChannelCategoryActivity activity;

    ConfirmCategoryClickListener(NewChannelCategoryActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view)
    {
        Intent intent = new Intent(activity, NewChannelActivity.class);
        try
        {
            int subcategory;
            // A selection of -1, meaning none, is sent as 0, so a negative subcategory is never
            // returned.
            if(activity.selectedSubCategory < 0)
                subcategory = 0;
            else
                subcategory = activity.selectedSubCategory;
            intent.putExtra("subcategory", subcategory);
            intent.putExtra("category", activity.categoryId);
            activity.setResult(700, intent);
        }
        catch(Exception exception)
        {
            // A failure while building the result is logged, and the picker still finishes below.
            BbmLog.logError(exception);
        }
        activity.finish();
    }
}
