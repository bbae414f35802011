/*
 * A tap on the group-description bar logs a gesture event and opens the group profile, the same
 * action the name, header and icon listeners take.
 */
package com.IXTENO.ui.activities;

import android.view.View;

import com.IXTENO.BbmLog;

final class GroupDescriptionClickListener implements View.OnClickListener
{
	GroupDescriptionClickListener(GroupPictureActivity greatOuterMickey)
	{
		activity = greatOuterMickey;
	}
	
	@Override
	public final void onClick(View view)
	{
		BbmLog.logGestureEvent("barGroupDescription Clicked", GroupPictureActivity.class);
		activity.openGroupProfile();
	}

	final GroupPictureActivity activity;
}
