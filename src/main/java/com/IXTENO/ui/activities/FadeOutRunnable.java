/*
 * Fades the roll-count text from fully opaque to invisible over 1500 ms; fill-after keeps it
 * invisible once the animation ends.
 */
package com.IXTENO.ui.activities;

import android.view.animation.AlphaAnimation;

final class FadeOutRunnable implements Runnable
{
	FadeOutRunnable(FadeOutTimerTask owner)
	{
		task = owner;
	}
	
	@Override
	public final void run()
	{
		AlphaAnimation animation = new AlphaAnimation(1f, 0f);
		animation.setDuration(1500);
		animation.setFillAfter(true);
		task.activity.rollCountText.startAnimation(animation);
	}

	final FadeOutTimerTask task;
}
