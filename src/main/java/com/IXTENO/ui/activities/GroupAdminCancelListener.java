/*
 * Negative header button of the add-admin screen; it logs the gesture and finishes the activity
 * without sending any admin requests.
 */
package com.IXTENO.ui.activities;

import android.view.View;

import com.IXTENO.BbmLog;

final class GroupAdminCancelListener
    implements android.view.View.OnClickListener
{

    public final void onClick(View view)
    {
        BbmLog.logGestureEvent("mHeaderActionBar Negative Button Clicked", GroupAdminAddActivity.class);
        activity.finish();
    }

    GroupAdminCancelListener(GroupAdminAddActivity activity)
    {
        super();
        this.activity = activity;
    }

    final GroupAdminAddActivity activity;
}
