/*
 * Action callback that puts the attachment panel back on screen; with refresh set it also restores
 * the draft text, thumbnail image and partner receiver URI, and shows the keyboard.
 */
package com.IXTENO.ui.activities;

import com.IXTENO.invite.ActionCallback;
import com.IXTENO.util.ToastUtil;

final class AttachmentLoadCallback implements ActionCallback {
	final ConversationActivity activity;
	final boolean refresh;

	AttachmentLoadCallback(ConversationActivity activity, boolean refresh) {
		this.activity = activity;
		this.refresh = refresh;
	}

	@Override
	public final void onAction() {
		ConversationActivity.clearPopupShowing(activity);
		ConversationActivity.showAttachmentPanel(activity);
		if (refresh) {
			activity.messageInput.setText(activity.draftLastMessage);
			activity.attachmentView.getThumbnail().setObservableImage(activity.pendingProfileResult);
			activity.partnerAppReceiverUri = activity.lastPartnerAppReceiverUri;
			ToastUtil.showKeyboard(activity);
		}
		// These two calls run in both cases, so the send action and quick-share views match
		// whatever state was restored.
		activity.updateSendAction();
		activity.inputPanel.invalidateQuickShareViews();
	}
}
