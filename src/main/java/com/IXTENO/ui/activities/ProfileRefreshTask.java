/*
 * Refreshes the profile avatar with the current user from the activity's model whenever it is
 * evaluated.
 */
package com.IXTENO.ui.activities;

import com.IXTENO.async.ObservableMonitor;

final class ProfileRefreshTask extends ObservableMonitor {
    final OwnProfileActivity activity;

    ProfileRefreshTask(OwnProfileActivity ownProfileActivity) {
        super((byte) 0);
        this.activity = ownProfileActivity;
    }

    @Override
    protected final void evaluate() {
        // The avatar view may not exist yet, so evaluation skips the update until it has been
        // created.
        if (this.activity.avatarView != null) {
            this.activity.avatarView.setContent(this.activity.model.getCurrentUser());
        }
    }
}
