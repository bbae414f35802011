/*
 * Cancel button handler for the text-share group picker that logs the tap and closes the activity.
 */
package com.IXTENO.ui.activities;

import android.view.View;

import com.IXTENO.BbmLog;

final class GroupTextShareCancelListener
    implements android.view.View.OnClickListener
{

    final GroupTextShareActivity activity;

    GroupTextShareCancelListener(GroupTextShareActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view)
    {
        BbmLog.logGestureEvent("headerButtonActionBar Negative Button Clicked", GroupTextShareActivity.class);
        activity.finish();
    }
}
