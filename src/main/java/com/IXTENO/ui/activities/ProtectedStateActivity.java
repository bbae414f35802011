/*
 * Shows a title and message for the protected state named in the "initializeProtectedState" intent
 * extra. onCreate finds the views and applies that first state, and applyState lets
 * ProtectedStateUpdateTask apply later ones. The update task runs only between onResume and
 * onPause.
 */
package com.IXTENO.ui.activities;

import android.app.ActionBar;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import com.IXTENO.Alaska;
import com.IXTENO.R;
import com.IXTENO.async.ObservableMonitor;
import com.IXTENO.model.BbmdsModel;
import com.IXTENO.model.ProtectedState;

public class ProtectedStateActivity extends SlidingMenuActivity {
	/**
	 * The local model.
	 */
	private final BbmdsModel dataStore = Alaska.getMessageModel();
	
	/**
	 * The local Protected State.
	 */
	ProtectedState protectedState;

	private TextView titleView;

	private TextView messageView;

	private Button okButton;

	private ActionBar actionBar;

	private final ObservableMonitor lifecycleObserver = new ProtectedStateUpdateTask(this);

	/**
	 * Static entry point that forwards to the private applyProtectedState.
	 */
	static void applyState(ProtectedStateActivity activity, ProtectedState status) {
		activity.applyProtectedState(status);
	}

	/**
	 * Menu swiping is turned off before onCreate runs, so this screen can't be swiped aside.
	 */
	public ProtectedStateActivity() {
		this.menuSwipeEnabled = false;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_protected_state);
		this.actionBar = getActionBar();
		this.actionBar.setDisplayShowHomeEnabled(false);
		this.actionBar.setDisplayHomeAsUpEnabled(false);
		this.actionBar.setDisplayUseLogoEnabled(false);

		this.titleView = (TextView)findViewById(R.id.protected_title);
		this.messageView = (TextView)findViewById(R.id.protected_message);

		this.okButton = (Button)findViewById(R.id.ok);
		this.okButton.setOnClickListener(new ProtectedStateCloseListener(this));

		// ProtectedState.parse turns the extra string into the enum value that drives the texts.
		String applicationProtectedState = getIntent().getStringExtra("initializeProtectedState");
		applyProtectedState(ProtectedState.parse(applicationProtectedState));
	}


	/**
	 * The state is stored before the switch, so even an unmatched value that falls into default is
	 * recorded while the texts stay as they were. Both "plus" modes use the same title string for
	 * the action bar and the heading. The plain modes use a separate header string for the action
	 * bar.
	 */
	private void applyProtectedState(ProtectedState status) {
		this.protectedState = status;
		switch (status) {
			case PROTECTED_PLUS_ENABLED:
				this.actionBar.setTitle(getString(R.string.protected_preferred_mode_enabled_title));
				this.titleView.setText(getString(R.string.protected_preferred_mode_enabled_title));
				this.messageView.setText(getString(R.string.protected_preferred_mode_enabled_message));
				break;

			case PROTECTED_PLUS_DISABLED:
				this.actionBar.setTitle(getString(R.string.protected_preferred_mode_disabled_title));
				this.titleView.setText(getString(R.string.protected_preferred_mode_disabled_title));
				this.messageView.setText(getString(R.string.protected_preferred_mode_disabled_message));
				break;

			case PROTECTED_ENABLED:
				this.actionBar.setTitle(getString(R.string.protected_mode_enabled_header));
				this.titleView.setText(getString(R.string.protected_mode_enabled_title));
                this.messageView.setText(getString(R.string.protected_mode_enabled_message));
				break;

			case PROTECTED_DISABLED:
				this.actionBar.setTitle(getString(R.string.protected_mode_disabled_header));
				this.titleView.setText(getString(R.string.protected_mode_disabled_title));
				this.messageView.setText(getString(R.string.protected_mode_disabled_message));
				break;

			default:
				break;
		}
	}

	@Override
	protected void onResume() {
		// The observer starts before super.onResume, and in onPause it stops only after
		// super.onPause.
		this.lifecycleObserver.start();
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		this.lifecycleObserver.stop();
	}
}
