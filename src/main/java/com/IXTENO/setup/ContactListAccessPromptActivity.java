/*
 * Setup screen that asks for consent to upload the contact list through a two-step dialog shown
 * over a plain background. The static factory builds an initial prompt and a confirmation prompt
 * that point at each other through their click listeners, and it returns the initial one.
 * LoadingActivity reuses the factory. The activity builds the dialog once in onCreate, shows it on
 * every resume and dismisses it on pause until accessGranted is true.
 */
package com.IXTENO.setup;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import com.IXTENO.Alaska;
import com.IXTENO.R;

public class ContactListAccessPromptActivity extends SetupBaseActivity {

	/**
	 * Built once in onCreate and re-shown on each resume, so the same dialog instance survives
	 * pause and resume cycles.
	 */
	private AlertDialog uploadPromptDialog;
	/**
	 * While true, onResume and onPause leave the dialog untouched.
	 */
	boolean accessGranted = false;

	/**
	 * Both dialogs share cancelListener. dismissListener is handed to both click listeners, and
	 * only the initial dialog is returned. The confirmation dialog is reachable only through the
	 * initial dialog's click listener.
	 */
	public static AlertDialog createUploadPromptDialog(Context context, DialogInterface.OnDismissListener dismissListener,
			DialogInterface.OnCancelListener cancelListener) {
		AlertDialog.Builder initialPrompt = new AlertDialog.Builder(context).setTitle(R.string.find_friend_allow_upload_dialog_title)
				.setMessage(R.string.find_friend_allow_upload_text);
		AlertDialog.Builder confirmPrompt = new AlertDialog.Builder(context)
				.setTitle(R.string.find_friend_allow_upload_dialog_double_check_title)
				.setMessage(R.string.find_friend_allow_upload_dialog_double_check_text);

		AlertDialog initialPromptDialog = initialPrompt.create();
		AlertDialog confirmPromptDialog = confirmPrompt.create();
		// Outside touches cannot cancel either dialog, so cancellation goes through cancelListener
		// only, for example via the back key.
		initialPromptDialog.setCanceledOnTouchOutside(false);
		confirmPromptDialog.setCanceledOnTouchOutside(false);
		initialPromptDialog.setOnCancelListener(cancelListener);
		confirmPromptDialog.setOnCancelListener(cancelListener);

		// Each click listener holds the other dialog, so both dialogs must be created before
		// either listener.
		DialogInterface.OnClickListener initialPromptClickListener = new ContactUploadConsentListener(dismissListener, confirmPromptDialog);
		DialogInterface.OnClickListener confirmPromptClickListener = new ContactUploadConfirmListener(initialPromptDialog, dismissListener);

		initialPromptDialog.setButton(DialogInterface.BUTTON_POSITIVE, context.getString(R.string.ok), initialPromptClickListener);
		initialPromptDialog.setButton(DialogInterface.BUTTON_NEGATIVE, context.getString(R.string.button_skip), initialPromptClickListener);

		// On the confirmation dialog the positive slot carries the "cancel" label and the negative
		// slot the "ok" label. One listener handles both buttons.
		confirmPromptDialog.setButton(DialogInterface.BUTTON_POSITIVE, context.getString(R.string.cancel), confirmPromptClickListener);
		confirmPromptDialog.setButton(DialogInterface.BUTTON_NEGATIVE, context.getString(R.string.ok), confirmPromptClickListener);

		return initialPromptDialog;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		uploadPromptDialog = createUploadPromptDialog(this, new ContactAccessDismissListener(this), new ContactAccessCancelListener(this));

		// A bare view painted with the setup background is the whole layout. The dialog is the
		// only interactive UI.
		View root = new View(this);
		root.setBackgroundResource(R.color.setup2_background);
		setContentView(root);

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Writes false on every resume, and commit writes synchronously before the dialog shows.
		Alaska.getPreferences().edit().putBoolean("has_shown_contact_upload", false).commit();

		if (!accessGranted) {
			uploadPromptDialog.show();
		}

	}

	@Override
	protected void onPause() {
		super.onPause();
		// Dismissing on pause keeps the dialog window from outliving the activity. The next
		// onResume shows it again.
		if (!accessGranted) {
			uploadPromptDialog.dismiss();
		}
	}
}
