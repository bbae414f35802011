/*
 * Asks the profile root view to lay itself out again; as a Runnable it can be posted to run later.
 */
package com.IXTENO.ui.activities;

final class LayoutRequestRunnable implements Runnable {
    final OwnProfileActivity activity;

    LayoutRequestRunnable(OwnProfileActivity ownProfileActivity) {
        this.activity = ownProfileActivity;
    }

    @Override
    public final void run() {
        this.activity.profileRoot.requestLayout();
    }
}
