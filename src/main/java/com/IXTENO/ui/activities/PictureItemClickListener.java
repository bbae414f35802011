/*
 * Opens GroupPictureCommentsActivity for the tapped picture and passes the group URI, the picture
 * URI, the picture's index in the AllPictures section and that section's size.
 */
package com.IXTENO.ui.activities;

import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;

import com.IXTENO.ui.ListItemTouchHandler;

import java.util.Iterator;

final class PictureItemClickListener implements AdapterView.OnItemClickListener
{
	PictureItemClickListener(GroupPictureActivity greatOuterMickey)
	{
		activity = greatOuterMickey;
	}
	
	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long identifier)
	{
		PictureListItem item = (PictureListItem)ListItemTouchHandler.itemAt((AbsListView)parent, position);
		
		// A null item, or an item with no picture, is ignored and no activity starts.
		if ((item == null) || (item.picture == null))
		{
			return;
		}
		
		String pictureUri = item.picture.uri;
		Iterator<PictureListItem> iterator = activity.findOrCreateHolder(PictureListType.AllPictures).items.iterator();
		
		// The index counts AllPictures entries, so a picture tapped in the RecentPictures section
		// still gets its AllPictures position; a URI third in that list gives 2.
		int clickedItemIndex = 0;
		
		// -1 when the picture is not in the list
		while (true)
		{
			if (!iterator.hasNext())
			{
				clickedItemIndex = -1;
				break;
			}
			
			if (iterator.next().picture.uri.equals(pictureUri))
			{
				break;
			}
			
			clickedItemIndex++;
		}
		
		int picturesCount = activity.findOrCreateHolder(PictureListType.AllPictures).items.size();

		Intent intent = new Intent(activity, GroupPictureCommentsActivity.class);
		intent.putExtra("groupUri", activity.groupUri);
		intent.putExtra("pictureUri", pictureUri);
		intent.putExtra("pictureIndex", clickedItemIndex);
		intent.putExtra("pictureGroupSize", picturesCount);
		
		activity.startActivity(intent);
	}

	final GroupPictureActivity activity;
}
