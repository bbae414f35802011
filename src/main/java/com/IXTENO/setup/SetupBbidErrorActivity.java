/*
 * Setup screen for BBID errors. onCreate binds the error texts and retry button and records the
 * platform's IDS error state with the event tracker. While the screen is resumed, a time-in-error
 * timer runs and BbidErrorTextTask is started.
 */
package com.IXTENO.setup;

import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import com.IXTENO.Alaska;
import com.IXTENO.R;
import com.IXTENO.analytics.AnalyticsAttribute;
import com.IXTENO.async.ObservableMonitor;
import com.rim.bbm.BbmPlatformService;
import com.rim.bbm.BbmPlatformService.PlatformIdsErrorState;

public class SetupBbidErrorActivity extends SetupBaseActivity
{
	private Button retryButton;
    TextView errorText;
    TextView errorDescriptionText;

    /**
     * Created along with the activity, before onCreate, but started only in onResume, after the
     * views are bound.
     */
    private ObservableMonitor stateMonitor = new BbidErrorTextTask(this);

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setup2_error);

		errorText = (TextView) findViewById(R.id.error);
		errorDescriptionText = (TextView) findViewById(R.id.errorDescription);

		retryButton = (Button) findViewById(R.id.button_retry);
		retryButton.setOnClickListener(new SetupBbidErrorRetryListener(this));

		PlatformIdsErrorState platformState = BbmPlatformService.getPlatformIdsErrorState();
		Alaska.getEventTracker().recordStatus(platformState.ids_error);
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		Alaska.getEventTracker().startActivityTimer(AnalyticsAttribute.TimeInSetupError);
		stateMonitor.start();
	}

	@Override
	protected void onPause()
	{
		// Teardown reverses onResume: the monitor stops first, then the timer, then super.onPause
		// runs.
		stateMonitor.stop();
		Alaska.getEventTracker().stopActivityTimer(AnalyticsAttribute.TimeInSetupError);
		super.onPause();
	}
}
