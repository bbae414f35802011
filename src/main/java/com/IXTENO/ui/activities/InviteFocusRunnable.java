package com.IXTENO.ui.activities;

// runnable to focus the PIN field on UI thread
final class InviteFocusRunnable implements Runnable {
    final InviteActivity activity;

    InviteFocusRunnable(InviteActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        // Only requests focus; the field's text and suggestion stay as they are.
        this.activity.pinField.requestFocus();
    }
}
