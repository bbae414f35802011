/*
 * Handles the buttons of a contact-upload consent dialog. The positive button records consent in
 * preferences and finishes through the dismiss listener; any other button shows the dialog held in
 * the field.
 */
package com.IXTENO.setup;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;

import com.IXTENO.Alaska;
import com.IXTENO.suggestions.ContactSuggestionLoader;

final class ContactUploadConsentListener implements DialogInterface.OnClickListener
{
	final DialogInterface.OnDismissListener dismissListener;
	final AlertDialog dialog;

	ContactUploadConsentListener(DialogInterface.OnDismissListener ds, AlertDialog d)
	{
		dismissListener = ds;
		dialog = d;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
		//Enable contact uploading if they hit 'yes'
		if (which == DialogInterface.BUTTON_POSITIVE)
		{
			SharedPreferences.Editor editor = Alaska.getPreferences().edit();
			editor.putBoolean("has_shown_contact_upload", true);
			editor.putBoolean("icerberg_upload_allowed", true);
			// commit writes synchronously, so both flags are stored before the suggestion check
			// and the dismissal run.
			editor.commit();
			ContactSuggestionLoader.hasUnresolvedContacts(Alaska.getMessageModel());
			// Passes the clicked dialog, which is the parameter shadowing the field.
			dismissListener.onDismiss(dialog);
		}
		else  //they hit cancel, go to explicit confirmation screen
			this.dialog.show();
	}
}
