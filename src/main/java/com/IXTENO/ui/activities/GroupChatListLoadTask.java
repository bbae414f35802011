/*
 * Fills the group chat list header from the group's settings, covering the icon, name, description
 * and member count. Nothing is changed until the settings report permission YES.
 */
package com.IXTENO.ui.activities;

import android.text.TextUtils;
import android.view.View;

import com.IXTENO.async.ObservableMonitor;
import com.IXTENO.group.GroupSettings;
import com.IXTENO.util.ProtectionUtils;
import com.IXTENO.util.TriState;

import java.util.List;

final class GroupChatListLoadTask extends ObservableMonitor
{

    GroupChatListLoadTask(GroupChatListActivity activity)
    {
        super((byte)0);
        this.activity = activity;
    }

    @Override
    protected final void evaluate()
    {
        GroupSettings groupsettings = GroupChatListActivity.groupsModel.getGroup(activity.groupUri);
        if (groupsettings.permission == TriState.YES)
        {
            activity.groupIcon.setContent(groupsettings);
            activity.groupName.setText(groupsettings.name);
            // The name gets the protected-header treatment only when ProtectionUtils allows
            // protection for this group.
            if (ProtectionUtils.isProtectionAllowed(groupsettings))
                ProtectionUtils.applyProtectedHeader(activity, activity.groupName);
            activity.groupDescription.setText(groupsettings.description);
            // A null or empty description hides the line.
            activity.groupDescription.setVisibility(TextUtils.isEmpty(groupsettings.description) ? View.GONE : View.VISIBLE);
            // The count is the size of the members list the observed value currently holds, so
            // three members show "3". It is read again on each evaluate.
            activity.memberCountView.setText(String.valueOf(((List)GroupChatListActivity.groupsModel.observeMembers(activity.groupUri).getValue()).size()));
        }
    }

    final GroupChatListActivity activity;
}
