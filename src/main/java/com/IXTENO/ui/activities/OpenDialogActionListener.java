/*
 * Dialog button listener that, on each click, starts the given intent from the activity and then
 * dismisses the given dialog, in that order.
 */
package com.IXTENO.ui.activities;

import android.content.Intent;
import android.view.View;

import com.IXTENO.ui.dialogs.InfoDialog;

final class OpenDialogActionListener implements View.OnClickListener {
	final ConversationActivity activity;
	final Intent intent;
	final InfoDialog dialog;

	OpenDialogActionListener(ConversationActivity activity, Intent intent, InfoDialog dialog) {
		this.activity = activity;
		this.intent = intent;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		activity.startActivity(intent);
		dialog.dismiss();
	}
}
