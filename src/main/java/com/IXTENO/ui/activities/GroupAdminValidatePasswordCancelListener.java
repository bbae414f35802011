/*
 * Closes the admin password validation screen when the header's negative button is tapped, logging
 * the gesture first. Nothing is sent from this handler.
 */
package com.IXTENO.ui.activities;

import android.view.View;

import com.IXTENO.BbmLog;

final class GroupAdminValidatePasswordCancelListener
    implements android.view.View.OnClickListener
{

    GroupAdminValidatePasswordCancelListener(GroupAdminValidatePasswordActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view)
    {
        BbmLog.logGestureEvent("mHeaderActionBar Negative Button Clicked", GroupAdminValidatePasswordActivity.class);
        activity.finish();
    }

    final GroupAdminValidatePasswordActivity activity;
}
