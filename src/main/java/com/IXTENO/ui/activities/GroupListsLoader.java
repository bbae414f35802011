/*
 * Builds the grid's data from the group's lists as observed through the activity's service,
 * returning a fresh ArrayList on each computation.
 */
package com.IXTENO.ui.activities;

import android.view.View;
import java.util.ArrayList;
import java.util.List;

import com.IXTENO.async.LoadableList;
import com.IXTENO.conversation.DerivedList;
import com.IXTENO.group.ListUpdate;

final class GroupListsLoader extends DerivedList<ListUpdate>
{
	final GroupListsActivity activity;

	GroupListsLoader(GroupListsActivity activity)
	{
		super();
		this.activity = activity;
	}

	@Override
	protected final List<ListUpdate> computeValues()
	{
		ArrayList<ListUpdate> arraylist = new ArrayList<>();
		LoadableList loadablelist = activity.service.observeGroupLists(activity.groupUri);
		if(!loadablelist.isLoaded())
		{
			// The empty layout is installed only once, when the grid has no empty view yet.
			if(activity.listsGrid.getEmptyView() == null)
			{
				activity.emptyLayout.setVisibility(View.VISIBLE);
				activity.listsGrid.setEmptyView(activity.emptyLayout);
			}
			// Copies the entries by index, casting each to ListUpdate.
			for(int i = 0; i < loadablelist.size(); i++)
				arraylist.add((ListUpdate)loadablelist.get(i));

		}
		return arraylist;
	}
}
