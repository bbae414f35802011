package com.IXTENO.ui.activities;

/**
 * Runs the activity's post-sync step.
 */
final class ProfileSyncRunnable implements Runnable {
    final OwnProfileActivity activity;

    ProfileSyncRunnable(OwnProfileActivity ownProfileActivity) {
        this.activity = ownProfileActivity;
    }

    @Override
    public final void run() {
        this.activity.postSync();
    }
}
