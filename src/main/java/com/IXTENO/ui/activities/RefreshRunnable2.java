package com.IXTENO.ui.activities;

/**
 * Wraps showEmoticonPicker so it can be posted to run later instead of being called directly.
 */
final class RefreshRunnable2 implements Runnable {
    final BroadcastActivity activity;
    RefreshRunnable2(BroadcastActivity broadcastActivity) {
        activity = broadcastActivity;
    }
    @Override
    public final void run() {
        BroadcastActivity.showEmoticonPicker(activity);
    }
}
