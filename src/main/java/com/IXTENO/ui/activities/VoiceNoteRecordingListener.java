/*
 * Recording listener for voice notes: toggling is allowed only when the activity can share with
 * participants, orientation is locked on start and unlocked on stop and on completion, and a
 * completed file is recorded as sent to this conversation.
 */
package com.IXTENO.ui.activities;

import com.IXTENO.BbmLog;
import com.IXTENO.ui.RecordingListener;

import java.io.File;

final class VoiceNoteRecordingListener implements RecordingListener {
	final ConversationActivity activity;

	VoiceNoteRecordingListener(ConversationActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onToggle(boolean mode) {
		return ConversationActivity.canShareWithParticipants(activity, mode);
	}

	@Override
	public final void onStop() {
		ConversationActivity.unlockOrientation(activity);
	}

	@Override
	public final void onStart() {
		ConversationActivity.lockOrientation(activity);
	}

	@Override
	public final void onComplete(com.google.common.base.Optional<File> voiceNote) {
		// An absent result skips sending but still unlocks orientation below.
		if (voiceNote.isPresent()) {
			File voiceFile = voiceNote.get();
			// A missing file is logged and nothing is sent.
			if (!voiceFile.exists()) {
				BbmLog.logErrorMessage("Voice note file doesn't exist!", new Object[0]);
			} else {
				// The file is recorded against a one-element list holding this conversation's URI.
				activity.alaskaService.recordFileSent("", voiceFile.getAbsolutePath(), com.google.common.collect.Lists.newArrayList(new String[]{activity.conversationUri}));
				activity.refreshChatList();
			}
		}
		ConversationActivity.unlockOrientation(activity);
	}
}
