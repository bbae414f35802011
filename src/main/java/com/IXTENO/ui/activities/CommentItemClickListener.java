/*
 * Tapping any row in the comment screen's list closes the input panel's lower section and shows
 * the message field again; the tapped position and id are ignored.
 */
package com.IXTENO.ui.activities;

import android.view.View;
import android.widget.AdapterView;

final class CommentItemClickListener
	implements android.widget.AdapterView.OnItemClickListener
{
	final GroupListsCommentActivity activity;

	CommentItemClickListener(GroupListsCommentActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onItemClick(AdapterView<?> adapterview, View view, int position, long id)
	{
		activity.inputPanel.hideLowerPanel();
		activity.messageInput.setVisibility(View.VISIBLE);
	}
}
