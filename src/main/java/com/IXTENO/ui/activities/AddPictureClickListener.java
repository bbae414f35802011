/*
 * Handles a tap on the add-picture control of GroupPictureActivity by logging a gesture event and
 * then opening the activity's picture picker.
 */
package com.IXTENO.ui.activities;

import android.view.View;

import com.IXTENO.BbmLog;

final class AddPictureClickListener implements View.OnClickListener
{
	AddPictureClickListener(GroupPictureActivity greatOuterMickey)
	{
		activity = greatOuterMickey;
	}
	
	@Override
	public final void onClick(View view)
	{
		BbmLog.logGestureEvent("addPicture Clicked", GroupPictureActivity.class);
		activity.openPicturePicker();
	}

	final GroupPictureActivity activity;
}
