/*
 * Sets up a group passphrase screen with two text views, a copy button, a custom action-bar title
 * and a footer bar whose overflow is turned off. The copy button and the footer bar get listeners
 * built around this activity. An ObservableMonitor built with this activity is started in onResume
 * and stopped in onPause, so it runs only while the screen is in the foreground.
 */
package com.IXTENO.ui.activities;

import android.app.ActionBar;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import com.IXTENO.Alaska;
import com.IXTENO.R;
import com.IXTENO.async.ObservableMonitor;
import com.IXTENO.group.GroupsModel;
import com.IXTENO.ui.FooterActionBar;

public class GroupPassphraseActivity extends BaseGroupConversationActivity {
	TextView passphraseView;
	TextView autoPassphraseView;
	private Button copyButton;
	/**
	 * Built once when the activity is constructed, and attached to the copy button in onCreate.
	 */
	private final android.view.View.OnClickListener copyClickListener = new CopyPassphraseListener(this);
	protected GroupsModel passphraseController;
	private final ObservableMonitor lifecycleListener = new PassphraseUpdater(this);

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.passphraseController = Alaska.getContactModel();
		setContentView(R.layout.activity_group_passphrase);
		this.passphraseView = (TextView) findViewById(R.id.group_passphrase);
		this.autoPassphraseView = (TextView) findViewById(R.id.group_autopassphrase);
		this.copyButton = (Button) findViewById(R.id.group_passphrase_copy);
		this.copyButton.setOnClickListener(this.copyClickListener);
		final ActionBar actionBar = getActionBar();
		actionBar.setCustomView(R.layout.view_actionbar_title);
		actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		// The custom view must be set first, or getCustomView would not hold the actionbar_title
		// view.
		final TextView titleTextView = (TextView) getActionBar().getCustomView().findViewById(R.id.actionbar_title);
		titleTextView.setText(R.string.group_passphrase);
		final FooterActionBar bar = (FooterActionBar) this.findViewById(R.id.footer_action_bar);
		bar.setOverflowEnabled(false);
		bar.setFooterActionBarListener(new GroupPassphraseCallback(this));
	}

	@Override
	protected void onPause() {
		// Stopped before super.onPause so the monitor is off before the activity leaves the
		// foreground.
		this.lifecycleListener.stop();
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		this.lifecycleListener.start();
	}

}
