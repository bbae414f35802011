/*
 * Decides which items the list screen shows, from the activity's sortIndex.
 */
package com.IXTENO.ui.activities;

import com.IXTENO.async.Value;
import com.IXTENO.conversation.FilteredList;
import com.IXTENO.group.Task;
import com.IXTENO.group.TaskStatus;

final class GroupListItemsFilter extends FilteredList {
	final GroupListItemsActivity activity;

	GroupListItemsFilter(Value value, GroupListItemsActivity groupListItemsActivity)
	{
		super(value);
		activity = groupListItemsActivity;
	}

	@Override
	protected final boolean matches(Object item)
	{
		boolean visible = true;
		item = (Task)item;
		// 0 hides completed items, 1 shows only completed ones, 2 shows all, 3 shows only deleted
		// ones, 4 keeps items whose group contact, looked up by itemId, has a URI equal to userUri
		// ignoring case, and any other value hides everything.
		if(activity.sortIndex == 0)
		{
			if(((Task) (item)).status == TaskStatus.Completed)
				visible = false;
		} else
		if(activity.sortIndex == 1)
		{
			if(((Task) (item)).status != TaskStatus.Completed)
				visible = false;
		} else
		if(activity.sortIndex != 2)
			if(activity.sortIndex == 3)
				visible = ((Task) (item)).isDeleted;
			else
			if(activity.sortIndex == 4)
				visible = activity.service.getGroupContact(((Task) (item)).itemId).uri.equalsIgnoreCase(activity.userUri);
			else
				visible = false;
		return visible;
	}
}
