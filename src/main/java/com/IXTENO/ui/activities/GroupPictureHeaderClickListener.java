/*
 * A tap on the header container logs a gesture event and opens the group profile on
 * GroupPictureActivity, like the name, icon and description bars.
 */
package com.IXTENO.ui.activities;

import android.view.View;

import com.IXTENO.BbmLog;

final class GroupPictureHeaderClickListener implements View.OnClickListener
{
	GroupPictureHeaderClickListener(GroupPictureActivity greatOuterMickey)
	{
		activity = greatOuterMickey;
	}
	
	@Override
	public final void onClick(View view)
	{
		BbmLog.logGestureEvent("barGroupHeaderContainer Clicked", GroupPictureActivity.class);
		activity.openGroupProfile();
	}

	final GroupPictureActivity activity;
}
