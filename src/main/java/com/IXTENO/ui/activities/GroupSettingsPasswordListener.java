/*
 * Click handler that logs the tap and opens the admin password screen for the settings activity's
 * group. The group's uri is passed as the groupUri extra.
 */
package com.IXTENO.ui.activities;

import android.content.Intent;
import android.view.View;

import com.IXTENO.BbmLog;

final class GroupSettingsPasswordListener
    implements android.view.View.OnClickListener
{

    final GroupSettingsActivity activity;

    GroupSettingsPasswordListener(GroupSettingsActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view)
    {
        BbmLog.logGestureEvent("createButton Clicked", GroupSettingsActivity.class);
        Intent intent = new Intent(activity, GroupAdminPasswordActivity.class);
        intent.putExtra("groupUri", activity.groupUri);
        activity.startActivity(intent);
    }
}
