/*
 * Runs when a purchase takes longer than expected. It shows the info container and progress bar
 * with a slow-loading message, then records the app ID as the timeout on the tracker's purchase
 * event.
 */
package com.IXTENO.ui.appdetails;

import android.view.View;

import com.IXTENO.Alaska;
import com.IXTENO.BbmLog;
import com.IXTENO.R;
import com.IXTENO.analytics.ConnectionState;
import com.IXTENO.analytics.UsageTracker;

final class PurchaseDelayRunnable implements Runnable {
	final AppDetailsFragment owner;

	PurchaseDelayRunnable(AppDetailsFragment owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		owner.infoContainer.setVisibility(View.VISIBLE);
		owner.progressBar.setVisibility(View.VISIBLE);
		owner.slowLoadingText.setText(owner.getResources().getString(R.string.sticker_store_purchase_taking_longer_than_expected));

		UsageTracker tracker = Alaska.getEventTracker();
		String appId = owner.appId;
		ConnectionState purchaseEvent = tracker.getPurchaseEvent();
		// A null purchase event raises NullPointerException, which is logged; the UI changes above
		// still stand.
		try {
			purchaseEvent.timeOut = appId;
		} catch (NullPointerException e) {
			BbmLog.logError(e);
		}
	}
}
