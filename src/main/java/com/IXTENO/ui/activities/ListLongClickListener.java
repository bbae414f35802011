/*
 * Opens the secondary sliding menu with a delete entry for a long-pressed group list.
 */
package com.IXTENO.ui.activities;

import android.view.View;
import android.widget.AdapterView;

import com.IXTENO.BbmLog;
import com.IXTENO.R;
import com.IXTENO.group.ListUpdate;
import com.IXTENO.ui.appdetails.SlideMenuFragment;
import com.IXTENO.ui.slidingmenu.SlidingMenuItemData;
import com.IXTENO.util.TriState;

final class ListLongClickListener
	implements android.widget.AdapterView.OnItemLongClickListener
{
	final GroupListsActivity activity;

	ListLongClickListener(GroupListsActivity groupListsActivity)
	{
		activity = groupListsActivity;
	}

	@Override
	public final boolean onItemLongClick(AdapterView<?> adapterview, View view, int position, long id)
	{
		BbmLog.logGestureEvent("listgridview onItemLongClick", GroupListsActivity.class);
		ListUpdate item = (ListUpdate)activity.adapter.getItem(position);
		// Skips items that are missing or whose syncState is TriState.NO.
		if(item != null && item.syncState != TriState.NO)
		{
			GroupListsActivity groupListsActivity = activity;
			SlideMenuFragment menu = activity.secondaryMenuFragment;
			// The menu shows the list name as its header and a delete entry, whose click goes to a
			// DeleteListClickListener bound to this item.
			menu.setMenuItems(null, new SlidingMenuItemData(null, item.name, null), new SlidingMenuItemData(Integer.valueOf(R.drawable.ic_overflow_delete), groupListsActivity.getString(R.string.delete), null));
			menu.setBottomItemClickListener(new DeleteListClickListener(groupListsActivity, item));
			activity.slidingMenuHelper.slidingMenu.showSecondaryMenu(true);
		}
		// Returns true even when nothing opens, so the long press is consumed and no item click
		// follows it.
		return true;
	}
}
