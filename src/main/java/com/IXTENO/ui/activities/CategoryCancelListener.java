package com.IXTENO.ui.activities;

import android.view.View;

import com.IXTENO.BbmLog;

final class CategoryCancelListener implements View.OnClickListener
{
    final SelectCategoryActivity activity;

    CategoryCancelListener(final SelectCategoryActivity activity)
    {
        this.activity = activity;
    }

    public final void onClick(final View v)
    {
        BbmLog.logGestureEvent("headerActionBar NegativeButton Clicked", SelectCategoryActivity.class);
        // Result code 0 is Activity.RESULT_CANCELED, so the caller gets no selection.
        this.activity.setResult(0);
        this.activity.finish();
    }
}
