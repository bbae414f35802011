/*
 * Treats the back key on a dialog as a choice: it records the rate notification as true with the
 * stored timestamp, dismisses the dialog and consumes the key.
 */
package com.IXTENO.ui.activities;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class DialogBackKeyListener implements DialogInterface.OnKeyListener {
	private final MainActivity activity;
	private final long val$ts;

	DialogBackKeyListener(MainActivity activity, long j) {
		this.activity = activity;
		this.val$ts = j;
	}

	@Override
	public final boolean onKey(DialogInterface dialogInterface, int i, KeyEvent keyEvent) {
		// Returning false leaves every key but back to default handling.
		if (i != KeyEvent.KEYCODE_BACK) {
			return false;
		}
		MainActivity.updateRateNotification(true, this.val$ts);
		dialogInterface.dismiss();
		return true;
	}
}
