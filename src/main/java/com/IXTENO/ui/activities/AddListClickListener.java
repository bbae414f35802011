/*
 * Handles taps on the add-list button: logs the gesture, then starts a new list for the group
 * whose URI the owning GroupListsActivity holds.
 */
package com.IXTENO.ui.activities;

import android.view.View;

import com.IXTENO.BbmLog;

final class AddListClickListener
	implements android.view.View.OnClickListener
{
	final GroupListsActivity activity;

	AddListClickListener(GroupListsActivity groupListsActivity)
	{
		activity = groupListsActivity;
	}

	@Override
	public final void onClick(View view)
	{
		BbmLog.logGestureEvent("add list button onClick", GroupListsActivity.class);
		GroupListsActivity.startNewList(activity, activity.groupUri);
	}
}
