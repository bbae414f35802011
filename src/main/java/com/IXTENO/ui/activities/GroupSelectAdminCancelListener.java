/*
 * Cancel button handler for the new-admin picker that logs the tap and closes the activity without
 * sending any admin or leave request.
 */
package com.IXTENO.ui.activities;

import android.view.View;

import com.IXTENO.BbmLog;

final class GroupSelectAdminCancelListener
    implements android.view.View.OnClickListener
{

    final GroupSelectNewAdminActivity activity;

    GroupSelectAdminCancelListener(GroupSelectNewAdminActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view)
    {
        BbmLog.logGestureEvent("mHeaderActionBar NegativeButton Clicked", GroupSelectNewAdminActivity.class);
        activity.finish();
    }
}
