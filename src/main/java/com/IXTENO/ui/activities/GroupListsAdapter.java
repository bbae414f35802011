/*
 * Shows the lists of a group in the grid of GroupListsActivity, with the data supplied by
 * GroupListsLoader.
 */
package com.IXTENO.ui.activities;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.IXTENO.R;
import com.IXTENO.group.ListUpdate;
import com.IXTENO.ui.AutoMaxLineInlineImage;
import com.IXTENO.ui.ListBackedAdapter;

final class GroupListsAdapter extends ListBackedAdapter {
	final GroupListsActivity activity;

	@Override
	public final void bindView(View view, Object item)
	{
		// The item count is the size of the observed items for the list's uri; the comment icon is
		// INVISIBLE, keeping its space, when the list has no comments.
		item = (ListUpdate)item;
		((AutoMaxLineInlineImage)view.findViewById(R.id.lists_label)).setText(((ListUpdate) (item)).name);
		((TextView)view.findViewById(R.id.lists_number)).setText((new StringBuilder()).append(activity.service.observeListItems(((ListUpdate) (item)).uri).size()).toString());
		((ImageView)view.findViewById(R.id.lists_comment)).setVisibility(activity.service.observeListComments(((ListUpdate) (item)).uri).size() <= 0 ? View.INVISIBLE : View.VISIBLE);
		// The marker is GONE, taking no space, unless isListUpdated is set.
		view.findViewById(R.id.lists_splat).setVisibility(((ListUpdate) (item)).isListUpdated ? View.VISIBLE : View.GONE);
	}

	public GroupListsAdapter(GroupListsActivity grouplistsactivity)
	{
		super(new GroupListsLoader(grouplistsactivity));
		activity = grouplistsactivity;
	}

	@Override
	public final View newView(int position, View view, ViewGroup viewgroup)
	{
		// Inflated with the grid as parent but not attached.
		return LayoutInflater.from(activity).inflate(R.layout.list_item_group_list, viewgroup, false);
	}
}
