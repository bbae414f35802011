/*
 * Keeps footer action 1 enabled only while the message field holds text.
 */
package com.IXTENO.ui.activities;

import android.text.Editable;
import android.text.TextWatcher;

final class CommentTextWatcher
	implements TextWatcher
{
	final GroupListsCommentActivity activity;

	CommentTextWatcher(GroupListsCommentActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void afterTextChanged(Editable editable)
	{
		// Checked after every edit, so clearing the field disables the action again; 1 is also the
		// index that CommentMenuListener routes to sendComment.
		activity.footerActionBar.setActionEnabled(1, activity.messageInput.length() > 0);
	}

	@Override
	public final void beforeTextChanged(CharSequence charsequence, int start, int count, int after)
	{
	}

	@Override
	public final void onTextChanged(CharSequence charsequence, int start, int before, int count)
	{
	}
}
