/*
 * Tapping the empty-comments view closes the input panel's lower section, after logging the
 * gesture.
 */
package com.IXTENO.ui.activities;

import android.view.View;

import com.IXTENO.BbmLog;

final class NoCommentClickListener
	implements android.view.View.OnClickListener
{
	final GroupListsCommentActivity activity;

	NoCommentClickListener(GroupListsCommentActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onClick(View view)
	{
		BbmLog.logGestureEvent("mNoCommentView Clicked", GroupListsCommentActivity.class);
		activity.inputPanel.hideLowerPanel();
	}
}
