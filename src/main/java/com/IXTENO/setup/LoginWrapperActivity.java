/*
 * Wraps the sign-in activity. On the first resume it launches LoginActivity for a result, passing
 * branding extras. launchedBefore is saved in instance state so that recreating the activity does
 * not launch sign-in again. onActivityResult routes request code 1403 to advance, exit or an error
 * screen, and the error screen's result (request 793) either relaunches sign-in or exits. Request
 * code 0 is also handled, advancing on result 202. Transitions are suppressed with zero
 * animations.
 */
package com.IXTENO.setup;

import android.content.Intent;
import android.os.Bundle;

import com.IXTENO.BbmLog;
import com.IXTENO.R;
import com.IXTENO.ui.activities.BbidErrorActivity;
import com.garrobex.ids.LoginActivity;

/**
 * Wraps the BlackBerry ID sign-in activity and handles its results.
 */
public class LoginWrapperActivity extends SetupBaseActivity {

	/**
	 * Saved under "hasBeenLaunchedBefore" so that the one-time launch in onResume survives
	 * recreation.
	 */
	private boolean launchedBefore = false;
	public static int launchCount = 0;
	private long launchTime = 0;

    @Override
	protected void onResume() {
        // Suppresses the enter animation before the activity becomes visible.
        overridePendingTransition(0, 0);

		super.onResume();

		// Launches sign-in only once per activity instance, including across recreation.
		if (!launchedBefore) {
			currentState();
			launchedBefore = true;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		// The restore runs before onResume, so a recreated activity sees the saved flag before the
		// launch check.
		launchedBefore = savedInstanceState.getBoolean("hasBeenLaunchedBefore", false);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putBoolean("hasBeenLaunchedBefore", launchedBefore);
	}

	/**
	 * Launches the BlackBerry ID sign-in activity.
	 */
	private void currentState() {
		Intent launcher = new Intent(LoginWrapperActivity.this, LoginActivity.class);
		launcher.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);

		launcher.putExtra("IDS_ACTIVITY_INTENT_CALLER", "IDS_ACTIVITY_CALLER_BBM_UI");

		launcher.putExtra("IDS_ACTIVITY_BBM_IMG", R.drawable.bbm_logo_splash);
		launcher.putExtra("IDS_ACTIVITY_BBM_BG", getResources().getColor(R.color.setup2_background));

		// The spinner delay is forwarded only when the caller supplied extras. It defaults to 0
		// when the key is absent.
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			launcher.putExtra("IDS_ACTIVITY_BBM_SPINNER_DELAY", extras.getInt("IDS_ACTIVITY_BBM_SPINNER_DELAY", 0));
		}
		// Request code 1403 is the one matched in onActivityResult.
		startActivityForResult(launcher, 1403);
        overridePendingTransition(0, 0);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		BbmLog.logLifecycle("onActivityResult", getClass());

		switch (requestCode) {
			case 0:
				// Only result 202 proceeds to launchNext. Any other result finishes through
				// exitActivity.
				if (resultCode == 202) {
					launchNext();
				}
				else {
					exitActivity();
				}
				break;
			case 1403:
				switch (resultCode) {
					// Result 2 advances and 0 exits. Any result not listed leaves this activity
					// open with nothing launched.
					case 2:
						replaceWithNext();
						break;
					case 0:
						exitActivity();
						break;
					case -2:
						Intent errorIntent = new Intent(this, BbidErrorActivity.class);

						// The default is used when the extra is missing. The keys are passed
						// through unchanged to the error screen.
						int result = data.getIntExtra("IDS_ACTIVTY_RESULT", 49999);
						String info = data.getStringExtra("IDS_ACTIVTY_INFO");

						errorIntent.putExtra("IDS_ACTIVTY_RESULT", result);
						errorIntent.putExtra("IDS_ACTIVTY_INFO", info);

						startActivityForResult(errorIntent, 793);
						break;
					default:
						// do nothing
				}
				break;
			case 793:
				// The error screen's stateOne result relaunches sign-in. Anything else exits.
				if (resultCode == BbidErrorActivity.stateOne) {
					currentState();
				}
				else {
					exitActivity();
				}
				break;
			default:
				break;
		}
	}
}
