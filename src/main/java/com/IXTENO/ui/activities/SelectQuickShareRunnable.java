/*
 * Runnable that calls the activity's selectQuickShareAction with 2 each time it runs.
 */
package com.IXTENO.ui.activities;

final class SelectQuickShareRunnable implements Runnable {
	final ConversationActivity activity;

	SelectQuickShareRunnable(ConversationActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		activity.selectQuickShareAction(2);
	}
}
