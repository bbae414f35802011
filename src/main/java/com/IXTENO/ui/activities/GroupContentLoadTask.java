/*
 * Fills the group header on GroupListsActivity from the group's settings: icon, name, description
 * and member count.
 */
package com.IXTENO.ui.activities;

import android.text.TextUtils;
import android.view.View;

import com.IXTENO.async.ObservableMonitor;
import com.IXTENO.group.GroupSettings;
import com.IXTENO.util.ProtectionUtils;
import com.IXTENO.util.TriState;

final class GroupContentLoadTask extends ObservableMonitor {
	final GroupListsActivity activity;

	GroupContentLoadTask(GroupListsActivity groupListsActivity)
	{
		super((byte) 0);
		activity = groupListsActivity;
	}

	@Override
	protected final void evaluate()
	{
		GroupSettings groupsettings = activity.service.getGroup(activity.groupUri);
		// Nothing is updated unless permission is TriState.YES, so the views keep their earlier
		// content otherwise.
		if(groupsettings.permission == TriState.YES)
		{
			activity.groupIcon.setContent(groupsettings);
			activity.groupName.setText(groupsettings.name);
			if(ProtectionUtils.isProtectionAllowed(groupsettings))
			{
				ProtectionUtils.applyProtectedHeader(activity, activity.groupName);
			}
			activity.groupDescription.setText(groupsettings.description);
			// TextUtils.isEmpty treats null and empty alike, hiding the description view in both
			// cases.
			activity.groupDescription.setVisibility(TextUtils.isEmpty(groupsettings.description) ? View.GONE : View.VISIBLE);
			// The count is the size of the observed member list, shown as plain digits.
			activity.memberNumber.setText(String.valueOf(activity.service.observeMembers(activity.groupUri).size()));
		}
	}
}
