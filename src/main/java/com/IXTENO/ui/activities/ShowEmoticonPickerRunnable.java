package com.IXTENO.ui.activities;

/**
 * Wraps showEmoticonPicker so it can be posted to run later instead of being called directly.
 */
final class ShowEmoticonPickerRunnable implements Runnable {
    final BroadcastActivity activity;
    ShowEmoticonPickerRunnable(BroadcastActivity broadcastActivity) {
        activity = broadcastActivity;
    }
    @Override
    public final void run() {
        BroadcastActivity.showEmoticonPicker(activity);
    }
}
