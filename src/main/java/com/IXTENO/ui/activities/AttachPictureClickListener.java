package com.IXTENO.ui.activities;

import android.view.View;

import com.IXTENO.BbmLog;

/**
 * Attach-picture button in quick share, for a one-to-one conversation or a group conversation.
 * It logs the click and then hands off to the activity.
 */
final class AttachPictureClickListener implements View.OnClickListener {
	final ConversationActivity activity;
	final GroupConversationActivity groupActivity;

	AttachPictureClickListener(ConversationActivity activity) {
		this.activity = activity;
		this.groupActivity = null;
	}

	AttachPictureClickListener(GroupConversationActivity groupConversationActivity) {
		this.activity = null;
		this.groupActivity = groupConversationActivity;
	}

	@Override
	public final void onClick(View v) {
		if (groupActivity != null) {
			// A group conversation logs the click at warning level and always opens the picker.
			BbmLog.logWarningMessage("quickshare attach picture clicked", GroupConversationActivity.class);
			groupActivity.pickPictures();
			return;
		}
		BbmLog.logGestureEvent("quickshare attach picture clicked", ConversationActivity.class);
		// Passes true as the state, as the camera toggle does when switched on. The picker opens
		// only if attachments are allowed.
		if (ConversationActivity.canShareToParticipants(activity, true)) {
			ConversationActivity.pickImages(activity);
		}
	}
}
