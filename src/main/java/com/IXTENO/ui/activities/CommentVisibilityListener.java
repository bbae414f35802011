/*
 * Keeps the footer and the sliding menu's touch interception in step with a toggle: both are
 * turned off while the toggle is on and restored when it turns off.
 */
package com.IXTENO.ui.activities;

import com.IXTENO.ui.ToggleListener;

final class CommentVisibilityListener
	implements ToggleListener
{
	final GroupListsCommentActivity activity;

	CommentVisibilityListener(GroupListsCommentActivity activity)
	{
		super();
		this.activity = activity;
	}

	@Override
	public final void onToggled(boolean on)
	{
		if(on)
		{
			GroupListsCommentActivity.updateFooterVisibility(activity, false);
			activity.slidingMenuHelper.slidingMenu.setTouchInterceptEnabled(false);
		} else
		{
			GroupListsCommentActivity.updateFooterVisibility(activity, true);
			activity.slidingMenuHelper.slidingMenu.setTouchInterceptEnabled(true);
		}
	}
}
