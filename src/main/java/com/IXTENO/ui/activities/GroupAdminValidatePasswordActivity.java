/*
 * Screen with a single password field whose entry is submitted through
 * GroupAdminValidatePasswordSubmitListener. The header offers cancel and an enter button, with
 * enter disabled at first. GroupAdminValidatePasswordTextWatcher watches the field, which is
 * capped at 32 characters. responseListener lets the submit path keep a reference to the pending
 * listener on the activity.
 */
package com.IXTENO.ui.activities;

import android.app.ActionBar;
import android.app.ActionBar.LayoutParams;
import android.os.Bundle;
import android.widget.EditText;

import com.IXTENO.Alaska;
import com.IXTENO.R;
import com.IXTENO.group.GroupsModel;
import com.IXTENO.ui.BottomUpTransition;
import com.IXTENO.ui.EditTextLimiter;
import com.IXTENO.ui.HeaderButtonActionBar;

public class GroupAdminValidatePasswordActivity extends BaseGroupConversationActivity {
	final GroupsModel appCore = Alaska.getContactModel();

	EditText passwordField;
	HeaderButtonActionBar headerBar;
	/**
	 * The last submit's listener, kept while it waits for the core's answer: the connection holds
	 * its listeners weakly.
	 */
	GroupAdminValidatePasswordResponseListener responseListener;

	public GroupAdminValidatePasswordActivity() {
		// The transition callback is added in the constructor, before any lifecycle method.
		addCallback(new BottomUpTransition());
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_admin_validate_password);

		headerBar = new HeaderButtonActionBar(this, getResources().getString(R.string.group_settings_password),
				getResources().getString(R.string.cancel_narrowbutton), getResources().getString(R.string.enter));
		// Enter starts disabled; nothing in this class re-enables it.
		headerBar.setPositiveButtonEnabled(false);
		headerBar.setNegativeButtonOnClickListener(new GroupAdminValidatePasswordCancelListener(this));
		headerBar.setPositiveButtonOnClickListener(new GroupAdminValidatePasswordSubmitListener(this));

		ActionBar actionBar = getActionBar();
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		actionBar.setCustomView(headerBar, params);
		actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);

		passwordField = (EditText) this.findViewById(R.id.password_field);
		// Text changes reach the watcher, which is given the activity and so can reach headerBar.
		passwordField.addTextChangedListener(new GroupAdminValidatePasswordTextWatcher(this));
		// Uses the same 32-character cap as the fields on the change-password screen.
		EditTextLimiter.setMaxLength(passwordField, 32);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}
}
