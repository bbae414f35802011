/*
 * Single-location callback for sharing the current position: a found location is shared to the
 * conversation, a timeout shows a failure toast, and the progress dialog is dismissed in both
 * cases.
 */
package com.IXTENO.ui.activities;

import android.app.ProgressDialog;
import android.location.Location;

import com.IXTENO.R;
import com.IXTENO.util.SingleLocationListener;
import com.IXTENO.util.ToastUtil;

final class SendLocationListener extends SingleLocationListener {
	final ConversationActivity activity;
	final ProgressDialog dialog;

	SendLocationListener(ConversationActivity activity, ProgressDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public final void onTimeout() {
		dialog.dismiss();
		ToastUtil.showToast(activity.getApplicationContext(), activity.getString(R.string.location_service_failed));
	}

	@Override
	public final void onLocationFound(Location location) {
		// Sharing runs before dismissal, so the dialog stays up while the share call works.
		ConversationActivity.shareLocationFor(activity, location);
		dialog.dismiss();
	}
}
