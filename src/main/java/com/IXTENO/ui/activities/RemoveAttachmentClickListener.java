/*
 * Cancel-button listener for the recent-update attachment built by ContextAttachmentMonitor: logs
 * the gesture, then asks the activity to show its undo-delete toast.
 */
package com.IXTENO.ui.activities;

import android.view.View;

import com.IXTENO.BbmLog;

final class RemoveAttachmentClickListener implements View.OnClickListener {
	final ContextAttachmentMonitor parent;

	RemoveAttachmentClickListener(ContextAttachmentMonitor parent) {
		this.parent = parent;
	}

	@Override
	public final void onClick(View v) {
		BbmLog.logGestureEvent("mAttachmentView RemoveAttachment Clicked", ConversationActivity.class);
		parent.activity.showUndoDeleteToast();
	}
}
