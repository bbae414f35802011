/*
 * Panel callbacks for the comments screen: a keyboard-shown event opens the menu, a reset finishes
 * the activity, and timebomb value 0 shares the picture.
 */
package com.IXTENO.ui.activities;

import com.IXTENO.ui.PanelCallbacks;

final class SlideMenuCallback extends PanelCallbacks
{
	SlideMenuCallback(GroupPictureCommentsActivity greatOuterMickey)
	{
		activity = greatOuterMickey;
	}
	
	@Override
	public final void onKeyboardShown()
	{
		GroupPictureCommentsActivity.openMenu(activity);
	}
	
	@Override
	public final void onReset()
	{
		activity.finish();
	}
	
	@Override
	public final void onTimebombChanged(int selectedTime)
	{
		switch (selectedTime)
		{
		// Other selected values are ignored.
		case 0:
			activity.sharePicture();
			break;
		}
    }
	
	final GroupPictureCommentsActivity activity;
}
