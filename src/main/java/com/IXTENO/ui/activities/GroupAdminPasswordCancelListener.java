/*
 * Closes the admin password screen when the header bar's negative button is tapped, after logging
 * the gesture. Nothing entered on the screen is sent.
 */
package com.IXTENO.ui.activities;

import android.view.View;

import com.IXTENO.BbmLog;

final class GroupAdminPasswordCancelListener
    implements android.view.View.OnClickListener
{

    GroupAdminPasswordCancelListener(GroupAdminPasswordActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view)
    {
        BbmLog.logGestureEvent("mHeaderActionBar Negative Button Clicked", GroupAdminPasswordActivity.class);
        activity.finish();
    }

    final GroupAdminPasswordActivity activity;
}
