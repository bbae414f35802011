/*
 * Share listener for the conversation: a result sends a message with the invite code and event id
 * to this conversation, returns the lower panel to the keyboard and refreshes the chat list, while
 * completion only restores the keyboard panel.
 */
package com.IXTENO.ui.activities;

import com.IXTENO.ui.LowerPanel;
import com.IXTENO.ui.ShareListener;
import com.IXTENO.util.briroto.BrirotoUtils;

final class BrirotoShareListener implements ShareListener {
	final ConversationActivity activity;

	BrirotoShareListener(ConversationActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onResult(String eventId, String inviteCode) {
		BrirotoUtils.sendBrirotoMessage(activity.alaskaService, activity.conversationUri, inviteCode, eventId);
		activity.inputPanel.setLowerPanel(LowerPanel.Keyboard);
		activity.refreshChatList();
	}

	@Override
	public final void onComplete() {
		activity.inputPanel.setLowerPanel(LowerPanel.Keyboard);
	}
}
