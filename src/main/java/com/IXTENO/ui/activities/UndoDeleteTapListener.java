/*
 * Click listener that asks the activity to show its undo-delete toast, without logging a gesture
 * first.
 */
package com.IXTENO.ui.activities;

import android.view.View;

final class UndoDeleteTapListener implements View.OnClickListener {
	final ConversationActivity activity;

	UndoDeleteTapListener(ConversationActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.showUndoDeleteToast();
	}
}
