/*
 * Runnable that sets the input panel's timebomb value to -1 each time it runs.
 */
package com.IXTENO.ui.activities;

final class ResetTimebombRunnable implements Runnable {
	final ConversationActivity activity;

	ResetTimebombRunnable(ConversationActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		activity.inputPanel.setTimebombValue(-1);
	}
}
