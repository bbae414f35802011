package com.IXTENO.ui.appdetails;

import android.view.View;

import com.IXTENO.BbmLog;

/**
 * Logs the subscribe gesture, then reopens the app details screen at its purchase, as the update
 * link does.
 */
final class SubscribeClickListener
	implements android.view.View.OnClickListener
{
	final SubscriptionConfirmFragment fragment;

	SubscribeClickListener(SubscriptionConfirmFragment subscriptionconfirmfragment)
	{
		fragment = subscriptionconfirmfragment;
	}

	@Override
	public final void onClick(View view)
	{
		BbmLog.logGestureEvent("Subscribe Button clicked", SubscriptionConfirmFragment.class);
		new AppDetailsClickListener(fragment).onClick(view);
	}
}
