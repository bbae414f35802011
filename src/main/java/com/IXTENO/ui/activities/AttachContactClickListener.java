/*
 * Quick-share attach-contact button: each click logs a gesture event, then calls the activity's
 * static startInviteResultMonitor with this activity.
 */
package com.IXTENO.ui.activities;

import android.view.View;

import com.IXTENO.BbmLog;

final class AttachContactClickListener implements View.OnClickListener {
	final ConversationActivity activity;

	AttachContactClickListener(ConversationActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		BbmLog.logGestureEvent("quickshare attach contact clicked", ConversationActivity.class);
		ConversationActivity.startInviteResultMonitor(activity);
	}
}
