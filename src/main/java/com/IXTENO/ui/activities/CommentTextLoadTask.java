package com.IXTENO.ui.activities;

import com.IXTENO.async.ObservableMonitor;

final class CommentTextLoadTask extends ObservableMonitor {
	final GroupListsCommentActivity activity;

	CommentTextLoadTask(GroupListsCommentActivity grouplistscommentactivity)
	{
		super((byte) 0);
		activity = grouplistscommentactivity;
	}

	@Override
	protected final void evaluate()
	{
		// Sets the title to the name of the list this screen shows.
		activity.title.setText(activity.service.getGroupList(activity.listUri, activity.groupUri).name);
	}
}
