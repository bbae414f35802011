package com.IXTENO.ui.activities;

import com.IXTENO.async.ObservableMonitor;

/**
 * Monitor update text field
 */
final class BroadcastSendButtonTask extends ObservableMonitor {
    final BroadcastActivity activity;

    BroadcastSendButtonTask(BroadcastActivity activity) {
        super((byte) 0);
        this.activity = activity;
    }

    /**
     * Send is enabled only with at least one recipient and non-empty message text; whitespace-only
     * text counts as non-empty.
     */
    @Override
    protected final void evaluate() {
        // A recipient and message text has been set, enabled the send button
        boolean enable = activity.recipients.getItems().size() > 0 && activity
                .searchQuery.getValue().length() > 0;
        activity.headerBar.setPositiveButtonEnabled(enable);
    }
}
