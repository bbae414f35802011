package com.IXTENO.ui.activities;

import android.view.View;

import com.IXTENO.BbmLog;

final class AttachPictureClickListener implements View.OnClickListener {
	final ConversationActivity activity;

	AttachPictureClickListener(ConversationActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		BbmLog.logGestureEvent("quickshare attach picture clicked", ConversationActivity.class);
		// Passes true as the state, as the camera toggle does when switched on. The picker opens
		// only if attachments are allowed.
		if (ConversationActivity.isAttachmentAllowed(activity, true)) {
			ConversationActivity.pickPicture(activity);
		}
	}
}
