/*
 * Quick-share attach-file button: logs the click and opens FilePickerActivity with save mode off
 * and the conversation URI.
 */
package com.IXTENO.ui.activities;

import android.content.Intent;
import android.view.View;

import com.IXTENO.BbmLog;

final class AttachFileClickListener implements View.OnClickListener {
	final ConversationActivity activity;

	AttachFileClickListener(ConversationActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		BbmLog.logGestureEvent("quickshare attach file clicked", ConversationActivity.class);
		Intent pickIntent = new Intent(activity, FilePickerActivity.class);
		pickIntent.putExtra("extra_save_mode", false);
		pickIntent.putExtra("extra_conversation_uri", activity.conversationUri);
		// The picked file comes back to the activity's onActivityResult under request code 6.
		activity.startActivityForResult(pickIntent, 6);
	}
}
