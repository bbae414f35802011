/*
 * Toggles the comments screen's sliding menu on each call of a(), after logging a gesture event: a
 * showing menu returns to the content with animation, and otherwise openMenu opens it.
 */
package com.IXTENO.ui.activities;

import com.IXTENO.BbmLog;

final class PictureCommentsHardwareMenuListener implements com.slidingmenu.lib.a.b
{
	PictureCommentsHardwareMenuListener(GroupPictureCommentsActivity greatOuterMickey)
	{
		activity = greatOuterMickey;
	}
	
	@Override
	public final void a()
	{
		BbmLog.logGestureEvent("onHardwareMenuButtonClicked", GroupPictureCommentsActivity.class);
		if (activity.slidingMenuHelper.slidingMenu.isMenuShowing())
		{
			activity.slidingMenuHelper.slidingMenu.showContent(true);
		}
		else
		{
			GroupPictureCommentsActivity.openMenu(activity);
		}
	}

	final GroupPictureCommentsActivity activity;
}
