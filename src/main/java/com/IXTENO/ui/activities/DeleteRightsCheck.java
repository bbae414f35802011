/*
 * Works out whether the current user may delete the picture and stores the answer in
 * activity.pendingLike, which DeletePictureDialogCheck reads; the delete menu item is created only
 * when deletion is allowed.
 */
package com.IXTENO.ui.activities;

import com.IXTENO.Alaska;
import com.IXTENO.group.Contact;
import com.IXTENO.group.GroupSettings;
import com.IXTENO.group.Picture;
import com.IXTENO.async.AutoMonitor;
import com.IXTENO.util.TriState;

final class DeleteRightsCheck extends AutoMonitor
{
	DeleteRightsCheck(GroupPictureCommentsActivity greatOuterMickey)
	{
		activity = greatOuterMickey;
	}
	
	@Override
	protected final boolean launchInAppUpgrade()
	{
		GroupSettings settings = Alaska.getModels().client.getGroup(activity.groupUri);
		
		// Group settings, picture and author contact must each have syncState YES; if any does
		// not, the method returns false and leaves pendingLike unchanged.
		if (settings.permission == TriState.YES)
		{
			Picture picture = Alaska.getModels().client.getGroupPicture(activity.pictureUri, activity.groupUri);
			
			if (picture.syncState == TriState.YES)
			{
				Contact author = Alaska.getModels().client.getGroupContact(picture.groupContactUri);
				
				if (author.syncState == TriState.YES)
				{
					// PINs are compared case-insensitively, so "ab12" and "AB12" count as the same
					// author.
					String selfPin = Alaska.getModels().store.getPersonalMessage();
					String authorPin = author.pin;
					
					// admins and the picture's author may delete it
					if (settings.isAdmin || selfPin.equalsIgnoreCase(authorPin))
					{
						// createDeleteMenuItem runs only when deletion is allowed.
						activity.pendingLike = true;
						GroupPictureCommentsActivity.createDeleteMenuItem(activity);
					}
					else
					{
						activity.pendingLike = false;
					}
					
					// True is returned for both outcomes once all three records are synced.
					return true;
				}
			}
		}

		return false;
	}
	
	final GroupPictureCommentsActivity activity;
}
