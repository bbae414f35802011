/*
 * Sets the comment screen's title to the name of the group list found by the activity's listUri
 * and groupUri.
 */
package com.IXTENO.ui.activities;

import com.IXTENO.async.ObservableMonitor;

final class CommentTextLoadTask extends ObservableMonitor {
	final GroupListsCommentActivity activity;

	CommentTextLoadTask(GroupListsCommentActivity activity)
	{
		super((byte) 0);
		this.activity = activity;
	}

	@Override
	protected final void evaluate()
	{
		activity.title.setText(activity.service.getGroupList(activity.listUri, activity.groupUri).name);
	}
}
