/*
 * Quick-share attach-location button. After logging, it takes one of three paths: a toast when the
 * activity's recallTipShownSource value is true, sharing the current location when location is
 * enabled, or a dialog asking to enable location.
 */
package com.IXTENO.ui.activities;

import android.view.View;

import com.IXTENO.BbmLog;
import com.IXTENO.R;
import com.IXTENO.util.LocationUtils;
import com.IXTENO.util.ToastUtil;

final class AttachLocationClickListener implements View.OnClickListener {
	final ConversationActivity activity;

	AttachLocationClickListener(ConversationActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		BbmLog.logGestureEvent("quickshare attach location clicked", ConversationActivity.class);
		if (activity.recallTipShownSource.getValue().booleanValue()) {
			ToastUtil.showToast(activity, activity.getString(R.string.outer_circle_add_to_bbm_contacts_for_feature_toast));
		} else if (LocationUtils.isLocationEnabled(activity)) {
			ConversationActivity.shareCurrentLocation(activity);
		} else {
			// The dialog's button listener only sets the activity's composingFlag.
			LocationUtils.showEnableLocationDialog(activity, new LocationPermissionClickListener(this));
		}
	}
}
