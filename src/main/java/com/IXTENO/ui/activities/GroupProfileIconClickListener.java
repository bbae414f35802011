/*
 * Click handler for the group icon that logs the gesture and opens the icon picker, expecting a
 * result.
 */
package com.IXTENO.ui.activities;

import android.content.Intent;
import android.view.View;

import com.IXTENO.BbmLog;

final class GroupProfileIconClickListener
    implements android.view.View.OnClickListener
{
    final GroupProfileActivity activity;

    GroupProfileIconClickListener(GroupProfileActivity groupprofileactivity)
    {
        activity = groupprofileactivity;
    }

    @Override
    public final void onClick(View view)
    {
        BbmLog.logGestureEvent("mBarGroupIcon Clicked", GroupProfileActivity.class);
        // Request code 1 lets the activity recognise the picker's result when it returns.
        activity.startActivityForResult(new Intent(activity, GroupsIconActivity.class), 1);
    }
}
