/*
 * Moves the sliding menu's two flags together on each toggle.
 */
package com.IXTENO.ui.activities;

import com.IXTENO.ui.ToggleListener;

/**
 * Disables the slide and the touch intercept while toggled on, enables them otherwise
 */
final class TouchInterceptToggleListener implements ToggleListener {
    final ViewChannelPostActivity activity;
    TouchInterceptToggleListener(ViewChannelPostActivity viewChannelPostActivity) {
        activity = viewChannelPostActivity;
    }
    @Override
    public final void onToggled(boolean isOpen) {
        // Open sets sliding and touch intercept both to false, and closed sets both to true, so
        // the two flags never differ.
        if (isOpen) {
            activity.slidingMenuHelper.slidingMenu.setSlidingEnabled(false);
            activity.slidingMenuHelper.slidingMenu.setTouchInterceptEnabled(false);
        }
        else {
            activity.slidingMenuHelper.slidingMenu.setSlidingEnabled(true);
            activity.slidingMenuHelper.slidingMenu.setTouchInterceptEnabled(true);
        }
    }
}
