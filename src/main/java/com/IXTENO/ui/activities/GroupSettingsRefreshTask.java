/*
 * Each time the monitor evaluates, reloads the group settings into the activity. When permission
 * is YES, it also updates the group name, the admin views and the notification switches.
 */
package com.IXTENO.ui.activities;

import com.IXTENO.async.ObservableMonitor;
import com.IXTENO.util.TriState;

final class GroupSettingsRefreshTask extends ObservableMonitor
{

    final GroupSettingsActivity activity;

    GroupSettingsRefreshTask(GroupSettingsActivity activity)
    {
        super((byte)0);
        this.activity = activity;
    }

    @Override
    protected final void evaluate()
    {
        // groupInfo is stored even without permission, and the toggle listeners compare against
        // it.
        activity.groupInfo = activity.groupStore.getGroup(activity.groupUri);
        if (activity.groupInfo.permission == TriState.YES)
        {
            activity.groupText.setText(activity.groupInfo.name);
            GroupSettingsActivity.updateAdminViews(activity);
            GroupSettingsActivity.bindNotificationSwitches(activity);
        }
    }
}
