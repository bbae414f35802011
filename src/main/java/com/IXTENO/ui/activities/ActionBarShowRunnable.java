/*
 * Shows the action bar again when run. ActionBarVisibilityListener posts it when the lower panel
 * closes in landscape, on tablets as well as phones.
 */
package com.IXTENO.ui.activities;

final class ActionBarShowRunnable implements Runnable {
    final ActionBarVisibilityListener listener;

    ActionBarShowRunnable(ActionBarVisibilityListener listener) {
        this.listener = listener;
    }

    @Override
    public final void run() {
        this.listener.activity.getActionBar().show();
    }
}
