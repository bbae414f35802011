/*
 * Saves the contact-upload switch state to the app's default shared preferences whenever it
 * changes.
 */
package com.IXTENO.invite;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.CompoundButton;

import com.IXTENO.Alaska;
import com.IXTENO.BbmLog;

final class UploadAllowedCheckedListener implements
		CompoundButton.OnCheckedChangeListener {
	final AddContactsFragment fragment;

	UploadAllowedCheckedListener(AddContactsFragment addContactsFragment) {
		fragment = addContactsFragment;
	}

	@Override
	public final void onCheckedChanged(CompoundButton compoundButton,
			boolean checkValue) {
		BbmLog.logGestureEvent("allow contact upload onCheckedChanged",
				AddContactsFragment.class);
		// Uses the application instance from Alaska, not the fragment's activity, to find the
		// default preferences.
		SharedPreferences sharedPreferences = PreferenceManager
				.getDefaultSharedPreferences(Alaska.getInstance());
		SharedPreferences.Editor editor = sharedPreferences.edit();
		// The key is stored exactly as spelled here; any reader of this preference must use the
		// same string.
		editor.putBoolean("icerberg_upload_allowed", checkValue);
		// commit writes synchronously on the calling thread, and its boolean result is not
		// checked.
		editor.commit();
	}
}
