/*
 * Decides how a delete request goes once group permission is YES and pendingLike is set: admins
 * get a dialog whose checkbox sets the deletePicture argument, and other users delete at once.
 * Either way the sliding menu then closes and true is returned.
 */
package com.IXTENO.ui.activities;

import com.IXTENO.Alaska;
import com.IXTENO.R;
import com.IXTENO.group.GroupSettings;
import com.IXTENO.async.AutoMonitor;
import com.IXTENO.ui.dialogs.InfoCheckboxesDialog;
import com.IXTENO.util.TriState;

final class DeletePictureDialogCheck extends AutoMonitor
{
	DeletePictureDialogCheck(GroupPictureCommentsActivity greatOuterMickey)
	{
		activity = greatOuterMickey;
	}
	
	@Override
	protected final boolean launchInAppUpgrade()
	{
		GroupSettings settings = Alaska.getModels().client.getGroup(activity.groupUri);
			
		// When permission is not YES, the method returns false without closing the menu; the menu
		// closes only on the true path.
		if (settings.permission != TriState.YES)
		{
			return false;
		}
		
		if (settings.isAdmin && activity.pendingLike)
		{
			InfoCheckboxesDialog dialog = new InfoCheckboxesDialog(activity);
			dialog.setTitle(R.string.groups_dialog_delete_picture_title);
			dialog.setFirstCheckboxLabel(R.string.groups_dialog_delete_picture_for_all);
			// Read by the dialog's onCreate, which show() runs.
			dialog.secondCheckboxLabel = activity.getString(R.string.groups_dialog_delete_picture_for_all_info);

			dialog.setRightTextRes(R.string.delete);
			dialog.setRightClickListener(new DeleteForAllClickListener(this, dialog));
			dialog.show();
		}
		else if (activity.pendingLike)
		{
			// Non-admins have no checkbox, so this branch passes true to deletePicture.
			activity.deletePicture(true);
		}
		
		activity.slidingMenuHelper.slidingMenu.showContent(true);
		return true;
	}
	
	final GroupPictureCommentsActivity activity;
}
