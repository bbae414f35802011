/*
 * Reopens the app details screen for the fragment's app id with the gotoPurchase flag set, and
 * finishes the current activity.
 */
package com.IXTENO.ui.appdetails;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.IXTENO.ui.activities.AppDetailsActivity;

final class AppDetailsClickListener
	implements android.view.View.OnClickListener
{
	final SubscriptionConfirmFragment fragment;

	AppDetailsClickListener(SubscriptionConfirmFragment subscriptionconfirmfragment)
	{
		fragment = subscriptionconfirmfragment;
	}

	@Override
	public final void onClick(View view)
	{
		Activity activity = fragment.getActivity();
		// Without an attached activity the click does nothing. Otherwise the host activity is
		// finished before the fragment starts the new screen.
		if(activity != null)
		{
			Intent intent1 = new Intent(fragment.getActivity(), AppDetailsActivity.class);
			intent1.putExtra("app_id", fragment.appId);
			intent1.putExtra("gotoPurchase", true);
			activity.finish();
			fragment.startActivity(intent1);
		}
	}
}
