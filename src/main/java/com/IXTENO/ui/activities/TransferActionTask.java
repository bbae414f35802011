package com.IXTENO.ui.activities;

import com.IXTENO.async.AutoMonitor;

/**
 * The chat's Dropbox request monitor. Nothing in the chat starts it; onDestroy only stops it, so
 * it has no work of its own and finishes on its first check.
 */
final class TransferActionTask extends AutoMonitor {
    final ConversationActivity activity;

    TransferActionTask(ConversationActivity activity) {
        this.activity = activity;
    }

    @Override
    protected final boolean launchInAppUpgrade() {
        return true;
    }
}
