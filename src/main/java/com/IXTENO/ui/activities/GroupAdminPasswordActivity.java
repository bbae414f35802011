/*
 * Screen for entering a new group password twice, in a password field and a confirmation field.
 * The header offers cancel and save, and save starts disabled. GroupAdminPasswordTextWatcher is
 * attached only to the first field, and both fields are capped at 32 characters. Cancel and save
 * are handled by GroupAdminPasswordCancelListener and GroupAdminPasswordSubmitListener.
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

public class GroupAdminPasswordActivity extends BaseGroupConversationActivity {
	final GroupsModel appCore = Alaska.getContactModel();

	EditText passwordField;
	EditText confirmField;
	HeaderButtonActionBar headerBar;
	private final int minPasswordLength = 4;

	public GroupAdminPasswordActivity() {
		// The bottom-up transition is registered in the constructor, before onCreate.
		addCallback(new BottomUpTransition());
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_admin_password);

		headerBar = new HeaderButtonActionBar(this, getResources().getString(R.string.group_settings_change),
				getResources().getString(R.string.cancel_narrowbutton), getResources().getString(R.string.save));
		// Save stays disabled until other code enables it.
		headerBar.setPositiveButtonEnabled(false);
		headerBar.setNegativeButtonOnClickListener(new GroupAdminPasswordCancelListener(this));
		headerBar.setPositiveButtonOnClickListener(new GroupAdminPasswordSubmitListener(this));

		ActionBar actionBar = getActionBar();
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		actionBar.setCustomView(headerBar, params);
		actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);

		passwordField = (EditText) this.findViewById(R.id.password_field);
		confirmField = (EditText) this.findViewById(R.id.password_confirm_field);
		// Only passwordField gets the watcher, so typing in confirmField alone does not trigger
		// it.
		passwordField.addTextChangedListener(new GroupAdminPasswordTextWatcher(this));
		// Both fields share the same 32-character cap, so neither can hold more than the other.
		EditTextLimiter.setMaxLength(passwordField, 32);
		EditTextLimiter.setMaxLength(confirmField, 32);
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
