/*
 * Cancel button handler for the category picker: it logs the gesture, sets a cancelled result and
 * closes the activity without storing any change.
 */
package com.IXTENO.ui.activities;

import android.app.Activity;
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
        // RESULT_CANCELED tells the caller there is no selection.
        this.activity.setResult(Activity.RESULT_CANCELED);
        // Called after setResult so the cancelled result is the one delivered.
        this.activity.finish();
    }
}
