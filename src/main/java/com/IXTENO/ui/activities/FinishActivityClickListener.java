/*
 * Closes the category picker without setting a result, unlike ConfirmCategoryClickListener, which
 * sets result code 700 first.
 */
package com.IXTENO.ui.activities;

import android.view.View;

final class FinishActivityClickListener
    implements android.view.View.OnClickListener
{

    final NewChannelCategoryActivity activity;

    FinishActivityClickListener(NewChannelCategoryActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view)
    {
        activity.finish();
    }
}
