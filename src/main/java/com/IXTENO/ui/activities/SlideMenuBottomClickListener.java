package com.IXTENO.ui.activities;

import android.view.View;

import com.IXTENO.BbmLog;

/**
 * Bottom item of the secondary slide menu. It logs the tap and starts the delete check, which
 * asks or deletes and then closes the menu.
 */
final class SlideMenuBottomClickListener implements View.OnClickListener
{
	SlideMenuBottomClickListener(GroupPictureCommentsActivity greatOuterMickey)
	{
		activity = greatOuterMickey;
	}
	
	@Override
	public final void onClick(View view)
	{
		BbmLog.logGestureEvent("SecondarySlideMenu bottom Item Clicked", GroupPictureCommentsActivity.class);
		activity.deletePictureCheck.start();
	}

	final GroupPictureCommentsActivity activity;
}
