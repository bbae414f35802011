/*
 * Closes the subscription confirmation screen when its close button is tapped, logging the gesture
 * first.
 */
package com.IXTENO.ui.activities;

import android.view.View;

import com.IXTENO.BbmLog;

final class SubscriptionCloseClickListener
	implements android.view.View.OnClickListener
{
	final AppSubscriptionConfirmationActivity activity;

	SubscriptionCloseClickListener(AppSubscriptionConfirmationActivity appsubscriptionconfirmationactivity)
	{
		activity = appsubscriptionconfirmationactivity;
	}

	@Override
	public final void onClick(View view)
	{
		BbmLog.logGestureEvent("Close button clicked", AppSubscriptionConfirmationActivity.class);
		activity.finish();
	}
}
