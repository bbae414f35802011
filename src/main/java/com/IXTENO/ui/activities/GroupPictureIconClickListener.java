/*
 * Logs a tap on the group icon in the bar and then opens the group profile, the same action the
 * other bar listeners take.
 */
package com.IXTENO.ui.activities;

import android.view.View;

import com.IXTENO.BbmLog;

final class GroupPictureIconClickListener implements View.OnClickListener
{
	GroupPictureIconClickListener(GroupPictureActivity greatOuterMickey)
	{
		activity = greatOuterMickey;
	}
	
	@Override
	public final void onClick(View view)
	{
		BbmLog.logGestureEvent("barGroupIcon Clicked", GroupPictureActivity.class);
		activity.openGroupProfile();
	}

	final GroupPictureActivity activity;
}
