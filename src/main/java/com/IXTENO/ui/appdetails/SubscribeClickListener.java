package com.IXTENO.ui.appdetails;

import android.view.View;

import com.IXTENO.BbmLog;

/**
 * Logs the subscribe gesture, then hands the click to the fragment's subscribe handler.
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
		SubscriptionConfirmFragment.access$2000(fragment);
	}
}
