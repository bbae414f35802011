/*
 * Logs a tap on the group-name bar and opens the group profile through GroupPictureActivity, the
 * same target the other bar listeners use.
 */
package com.IXTENO.ui.activities;

import android.view.View;

import com.IXTENO.BbmLog;

final class GroupNameClickListener implements View.OnClickListener
{
	GroupNameClickListener(GroupPictureActivity greatOuterMickey)
	{
		activity = greatOuterMickey;
	}
	
	@Override
	public final void onClick(View view)
	{
		BbmLog.logGestureEvent("barGroupName Clicked", GroupPictureActivity.class);
		activity.openGroupProfile();
	}

	final GroupPictureActivity activity;
}
