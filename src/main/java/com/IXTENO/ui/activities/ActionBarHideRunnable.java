/*
 * Hides the conversation activity's action bar when run. ActionBarVisibilityListener posts it to
 * the main handler when the lower panel opens in landscape on a phone.
 */
package com.IXTENO.ui.activities;

final class ActionBarHideRunnable implements Runnable {
    final ActionBarVisibilityListener listener;

    ActionBarHideRunnable(ActionBarVisibilityListener listener) {
        this.listener = listener;
    }

    @Override
    public final void run() {
        this.listener.activity.getActionBar().hide();
    }
}
