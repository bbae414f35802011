/*
 * Caches one chat row's child views: newView fills it once and bindView reads it back from the
 * view's tag.
 */
package com.IXTENO.ui.appdetails;

import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.IXTENO.ui.InlineImageTextView;
import com.IXTENO.ui.MultiAvatarView;

final class ChatViewHolder {
	final ChatListAdapter adapter;

	ChatViewHolder(ChatListAdapter adapter1)
	{
		super();
		adapter = adapter1;
	}
	InlineImageTextView message;
	MultiAvatarView avatar;
	TextView date;
	InlineImageTextView title;
	ImageView callIcon;
	ProgressBar callProgress;
}
