/*
 * Closes the share screen without sharing when the header action bar's negative button is clicked.
 */
package com.IXTENO.ui.activities;

import android.view.View;

import com.IXTENO.BbmLog;

final class ShareCancelClickListener
    implements android.view.View.OnClickListener
{

    final GroupPictureShareActivity activity;

    ShareCancelClickListener(GroupPictureShareActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view)
    {
        BbmLog.logGestureEvent("headerButtonActionBar Negative Button Clicked", GroupPictureShareActivity.class);
        activity.finish();
    }
}
