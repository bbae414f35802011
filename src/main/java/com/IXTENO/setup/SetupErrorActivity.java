/*
 * Setup error screen. onCreate binds the error texts and a retry button wired to
 * SetupErrorRetryListener. While the screen is resumed, a time-in-error timer runs and
 * SetupErrorUpdater is started.
 */
package com.IXTENO.setup;

import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import com.IXTENO.Alaska;
import com.IXTENO.R;
import com.IXTENO.SetupStateError;
import com.IXTENO.analytics.AnalyticsAttribute;
import com.IXTENO.async.ObservableMonitor;

public class SetupErrorActivity extends SetupBaseActivity
{
	private Button retryButton;
    TextView errorText;
    TextView errorDescriptionText;
    SetupStateError errorState;

    /**
     * Built at construction and started in onResume, after onCreate has bound the views.
     */
    private ObservableMonitor stateMonitor = new SetupErrorUpdater(this);

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setup2_error);

		errorText = (TextView) findViewById(R.id.error);
		errorDescriptionText = (TextView) findViewById(R.id.errorDescription);

		retryButton = (Button) findViewById(R.id.button_retry);
		retryButton.setOnClickListener(new SetupErrorRetryListener(this));
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		Alaska.getInstance();
		Alaska.getEventTracker().startActivityTimer(AnalyticsAttribute.TimeInSetupError);
		stateMonitor.start();
	}

	@Override
	protected void onPause()
	{
		// Teardown reverses onResume: the monitor stops, then the timer, then super.onPause runs.
		stateMonitor.stop();
		Alaska.getInstance();
		Alaska.getEventTracker().stopActivityTimer(AnalyticsAttribute.TimeInSetupError);
		super.onPause();
	}
}
