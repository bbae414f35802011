/*
 * Click handler that logs the edit tap and opens the admin edit screen for the settings activity's
 * group. The group's uri is passed as the groupUri extra.
 */
package com.IXTENO.ui.activities;

import android.content.Intent;
import android.view.View;

import com.IXTENO.BbmLog;

final class GroupSettingsEditListener
    implements android.view.View.OnClickListener
{

    final GroupSettingsActivity activity;

    GroupSettingsEditListener(GroupSettingsActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view)
    {
        BbmLog.logGestureEvent("editButton Clicked", GroupSettingsActivity.class);
        Intent intent = new Intent(activity, GroupAdminEditActivity.class);
        intent.putExtra("groupUri", activity.groupUri);
        activity.startActivity(intent);
    }
}
