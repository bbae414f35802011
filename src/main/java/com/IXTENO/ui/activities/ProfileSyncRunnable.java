package com.IXTENO.ui.activities;

/**
 * Shows the activity's emoticon picker; posted once the soft keyboard has been asked to close.
 */
final class ProfileSyncRunnable implements Runnable {
    final OwnProfileActivity activity;

    ProfileSyncRunnable(OwnProfileActivity ownProfileActivity) {
        this.activity = ownProfileActivity;
    }

    @Override
    public final void run() {
        OwnProfileActivity.showEmoticonPicker(this.activity);
    }
}
