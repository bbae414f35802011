/*
 * Ends the ephemeral prompt once ephemeralAttemptCount reaches 3. It then shows the ping menu item
 * if present, dismisses the popup and resets ephemeralWindowStart to 0. Below 3 it does nothing.
 */
package com.IXTENO.ui.activities;


final class IdleTimeoutRunnable implements Runnable {
    final ConversationActivity activity;

    IdleTimeoutRunnable(ConversationActivity conversationActivity) {
        this.activity = conversationActivity;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // Removing its own callbacks first cancels any further pending posts of this runnable on
        // mainHandler.
        this.activity.mainHandler.removeCallbacks(this);
        if (this.activity.ephemeralAttemptCount >= 3) {
            if (this.activity.pingItemOptional.isPresent()) {
                this.activity.pingItemOptional.get().setVisible(true);
            }
            this.activity.dismissPopup();
            this.activity.ephemeralWindowStart = 0L;
        }
    }
}
