/*
 * Fires on a Timer thread and hands the hiding of controls to the UI thread by posting a
 * HideStatusRunnable to uiHandler.
 */
package com.IXTENO.ui.activities;

import java.util.TimerTask;

final class HideStatusTimerTask extends TimerTask
{
	HideStatusTimerTask(GroupPictureCommentsActivity greatOuterMickey)
	{
		activity = greatOuterMickey;
	}
	
	@Override
	public final void run()
	{
		activity.uiHandler.post(new HideStatusRunnable(this));
	}

	final GroupPictureCommentsActivity activity;
}
