/*
 * Opens CustomPinSubscriptionActivity from the task's fragment. CustomPinStatusTask attaches this
 * listener only when the user URI is empty.
 */
package com.IXTENO.ui.appdetails;

import android.content.Intent;
import android.view.View;

import com.IXTENO.ui.activities.CustomPinSubscriptionActivity;

final class CustomPinClickListener
	implements android.view.View.OnClickListener
{
	final CustomPinStatusTask task;

	CustomPinClickListener(CustomPinStatusTask custompinstatustask)
	{
		task = custompinstatustask;
	}

	@Override
	public final void onClick(View view)
	{
		Intent intent1 = new Intent(task.fragment.getActivity(), CustomPinSubscriptionActivity.class);
		task.fragment.startActivity(intent1);
	}
}
