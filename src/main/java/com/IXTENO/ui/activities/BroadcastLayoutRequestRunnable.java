/*
 * When run, asks the broadcast activity's root layout to measure and lay out again, so a caller
 * can post the request for later.
 */
package com.IXTENO.ui.activities;

final class BroadcastLayoutRequestRunnable implements Runnable {
    final BroadcastActivity activity;
    BroadcastLayoutRequestRunnable(BroadcastActivity broadcastActivity) {
        activity = broadcastActivity;
    }

    @Override
    public final void run() {
        activity.rootLayout.requestLayout();
    }
}
