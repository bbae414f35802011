package com.IXTENO.setup;

import android.content.Intent;

import com.IXTENO.BbmLog;

public class SetupWrapperActivity extends SetupBaseActivity
{

	@Override
	protected void onResume()
	{
		// Launch the next setup screen
		super.onResume();
		// launchNext runs on every resume, so each return to this activity moves setup forward
		// again.
		launchNext();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		BbmLog.logLifecycle("onActivityResult", getClass());
		//call when this activity gets an intent results back
		if (requestCode == 0)
		{
			// Only request code 0 is handled. Its result code becomes LoginWrapperActivity's
			// launch count before this activity finishes.
			LoginWrapperActivity.launchCount = resultCode;
			finish();
			//Turn off animations for the exit
			overridePendingTransition(0, 0);
		}
	}
}
