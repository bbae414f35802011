/*
 * On each evaluate pass, shows the rate dialog for the activity when the stored rate-notification
 * global has enabled set; a missing flag counts as false.
 */
package com.IXTENO.ui.activities;

import com.IXTENO.async.ObservableMonitor;

final class RateNotificationTask extends ObservableMonitor {
	private final MainActivity activity;

	RateNotificationTask(MainActivity activity) {
		super((byte) 0);
		this.activity = activity;
	}

	@Override
    protected final void evaluate() {
		if (MainActivity.dataStore.getGlobal("rateBbmNotification").getData().optBoolean("enabled")) {
			MainActivity.showRateDialog(this.activity);
		}
	}
}
