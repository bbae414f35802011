/*
 * Shows the what's-new screen: a title, an OK button handled by WhatsNewOkListener, and a terms
 * text whose HTML links respond to taps. onCreate also builds two contact-upload consent dialogs,
 * a yes/no question and a double-check, whose listeners point at each other, and keeps the first
 * in dialog. onPause dismisses that dialog unless dismissed is set, and onDestroy drops the
 * reference.
 */
package com.IXTENO.setup;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.widget.Button;
import android.widget.TextView;

import com.IXTENO.Alaska;
import com.IXTENO.R;
import com.IXTENO.util.LinkifyUtil;

public class WhatsNewActivity extends SetupBaseActivity
{
	AlertDialog dialog;
	boolean dismissed = false;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setup2_whats_new);


		TextView title = (TextView) findViewById(R.id.first_launch_after_upgrade_title);
		TextView subTitle = (TextView) findViewById(R.id.first_launch_after_upgrade_subtitle);
		Button okButton = (Button) findViewById(R.id.first_launch_after_upgrade_continue_button);
		TextView textBoxText = (TextView) findViewById(R.id.first_launch_after_upgrade_privacy_terms);

		Typeface.create("sans-serif-condensed", Typeface.NORMAL);
		Typeface.create("sans-serif-thin", Typeface.NORMAL);

		// Text at the bottom
		textBoxText.setText(Html.fromHtml(getString(R.string.first_launch_after_upgrade_privacy_terms)));
		// The movement method makes the links in the HTML text respond to taps; the underlines are
		// removed after the text is set.
		textBoxText.setLinksClickable(true);
		textBoxText.setMovementMethod(LinkMovementMethod.getInstance());
		LinkifyUtil.removeUnderlines(textBoxText);

		okButton.setOnClickListener(new WhatsNewOkListener(this));
		WhatsNewDismissListener dismissListener = new WhatsNewDismissListener(this);
		WhatsNewCancelListener cancelListener = new WhatsNewCancelListener(this);

		AlertDialog.Builder builder = new AlertDialog.Builder(this)
			.setTitle(R.string.find_friend_allow_upload_dialog_title)
			.setMessage(R.string.find_friend_allow_upload_text);

		AlertDialog.Builder alreadyChoiceBuilder = new AlertDialog.Builder(this)
			.setTitle(R.string.find_friend_allow_upload_dialog_double_check_title)
			.setMessage(R.string.find_friend_allow_upload_dialog_double_check_text);

		/*
		 * Create both dialogs and attach the listeners to their buttons.
		 */
		final AlertDialog mainDialog = builder.create();
		// Both dialogs exist before any listener is made, because each dialog's listener is given
		// the other dialog.
		final AlertDialog alreadyUploadedDialog = alreadyChoiceBuilder.create();

		// Touches outside do not close either dialog; a cancel, such as from the back key, goes to
		// the shared cancelListener.
		mainDialog.setCanceledOnTouchOutside(false);
		alreadyUploadedDialog.setCanceledOnTouchOutside(false);

		mainDialog.setOnCancelListener(cancelListener);
		alreadyUploadedDialog.setOnCancelListener(cancelListener);

		DialogInterface.OnClickListener upload = new UploadConsentAcceptListener(dismissListener, alreadyUploadedDialog);
		DialogInterface.OnClickListener doNotUpload = new UploadConsentRejectListener(mainDialog, dismissListener);

		// Yes and No share one listener, which receives the button code in the which argument of
		// onClick.
		mainDialog.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.yes), upload);
		mainDialog.setButton(DialogInterface.BUTTON_NEGATIVE, getString(R.string.no), upload);

		// In the double-check dialog, the positive button is labelled cancel and the negative one
		// ok; both are handled by doNotUpload.
		alreadyUploadedDialog.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.cancel), doNotUpload);
		alreadyUploadedDialog.setButton(DialogInterface.BUTTON_NEGATIVE, getString(R.string.ok), doNotUpload);

		// Only the main dialog is kept; the double-check dialog is reachable only through the
		// listeners that hold it.
		dialog = mainDialog;
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		if (dialog != null)
			dialog = null;
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		// Reset the stored what's new version
		Alaska.getPreferences().edit().putInt("whats_new_version", 0).commit();
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		// Skipped when dismissed is true, leaving the dialog as it is.
		if (!dismissed)
		{
			if (dialog != null)
				dialog.dismiss();
		}
	}
}
