/*
 * Opens GroupProfileActivity for the current group when the action bar is tapped, passing its
 * groupUri under the same key the other list screens use.
 */
package com.IXTENO.ui.activities;

import android.content.Intent;
import android.view.View;

import com.IXTENO.BbmLog;

final class GroupProfileClickListener
	implements android.view.View.OnClickListener
{
	final GroupListsActivity activity;

	GroupProfileClickListener(GroupListsActivity groupListsActivity)
	{
		activity = groupListsActivity;
	}

	@Override
	public final void onClick(View view)
	{
		BbmLog.logGestureEvent("actionbar onClick", GroupListsActivity.class);
		Intent intent = new Intent(activity, GroupProfileActivity.class);
		intent.putExtra("groupUri", activity.groupUri);
		activity.startActivity(intent);
	}
}
