/*
 * Recomputes the group's picture count and the current picture's 1-based position among pictures
 * sorted newest first, and stores both on the activity for the roll-count text.
 */
package com.IXTENO.ui.activities;

import android.text.TextUtils;

import com.IXTENO.Alaska;
import com.IXTENO.group.Picture;
import com.IXTENO.async.ObservableMonitor;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

final class PictureRollLoadTask extends ObservableMonitor
{
	PictureRollLoadTask(GroupPictureCommentsActivity greatOuterMickey)
	{
		super((byte) 0);
		activity = greatOuterMickey;
	}
	
	@Override
	protected final void evaluate()
	{
		activity.groupSize = ((List)Alaska.getModels().client.observeGroupPictures(activity.groupUri).getValue()).size();
		// Only this copy is sorted, so the observed list keeps its own order.
		ArrayList<Picture> pictures = new ArrayList<Picture>();
		pictures.addAll((Collection<? extends Picture>)Alaska.getModels().client.observeGroupPictures(activity.groupUri).getValue());
		Collections.sort(pictures, new PictureOrderComparator(this));
		for (int i = 0; i < pictures.size(); i++)
		{
			if (TextUtils.equals(pictures.get(i).uri, activity.pictureUri))
			{
				// Example: timestamps 30, 10, 20 sort to 30, 20, 10, so the picture with 10 gets
				// number 3; when no URI matches, pictureNumber keeps its prior value.
				activity.pictureNumber = i + 1;
			}
		}
		
	}
	
	final GroupPictureCommentsActivity activity;
}
