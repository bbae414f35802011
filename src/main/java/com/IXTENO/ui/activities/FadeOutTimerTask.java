/*
 * Runs on the Timer's thread, so it posts a FadeOutRunnable to the activity's UI handler instead
 * of touching views itself.
 */
package com.IXTENO.ui.activities;

import java.util.TimerTask;

final class FadeOutTimerTask extends TimerTask
{
	FadeOutTimerTask(GroupPictureCommentsActivity greatOuterMickey)
	{
		activity = greatOuterMickey;
	}
	
	@Override
	public final void run()
	{
		activity.uiHandler.post(new FadeOutRunnable(this));
	}

	final GroupPictureCommentsActivity activity;
}
