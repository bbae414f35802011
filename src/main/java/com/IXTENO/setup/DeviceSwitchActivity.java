/*
 * Setup screen for switching devices. It inflates its layout and wires the left and right footer
 * buttons to retry and send listeners. While in the foreground it runs a state monitor and times
 * the visit for analytics. The monitor and timer are started in onResume and stopped in onPause,
 * so they run only while the screen is visible.
 */
package com.IXTENO.setup;

import android.os.Bundle;
import android.widget.Button;

import com.IXTENO.Alaska;
import com.IXTENO.R;
import com.IXTENO.analytics.AnalyticsAttribute;
import com.IXTENO.async.ObservableMonitor;
import com.IXTENO.model.BbmdsModel;

public class DeviceSwitchActivity extends SetupBaseActivity {

	/**
	 * Taken from the application singleton in onCreate. It is null before onCreate runs.
	 */
	SetupManager sessionState;
	BbmdsModel accountState;

	/**
	 * Call setContentView.
	 */
	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Extract the state and model references
		accountState = Alaska.getMessageModel();
		sessionState = Alaska.getInstance().setupManager;

		setTitle(R.string.sign_in_to_bbm);
		setContentView(R.layout.activity_setup2_switch_devices);

		((Button) findViewById(R.id.setup_footer_button_left)).setOnClickListener(new DeviceSwitchRetryListener(this));

		((Button) findViewById(R.id.setup_footer_button_right)).setOnClickListener(new DeviceSwitchSendListener(this));
	}

	/**
	 * Stop listening for state changes and other Activity action
	 */
	@Override
	protected void onPause() {
		// The timer stops before super.onPause, mirroring onResume, which starts it after
		// super.onResume.
		Alaska.getEventTracker().stopActivityTimer(AnalyticsAttribute.TimeInDeviceSwitch);
		super.onPause();
		switchListener.stop();
	}

	/**
	 * Register for state changes.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		Alaska.getEventTracker().startActivityTimer(AnalyticsAttribute.TimeInDeviceSwitch);
		switchListener.start();
	}

	/** State change listener */
	private ObservableMonitor switchListener = new DeviceSwitchStateCheck(this);
}
