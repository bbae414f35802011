/*
 * Sets the post activity's input panel to the given lower panel when run. If inputPanel is still
 * null at that moment, nothing happens.
 */
package com.IXTENO.ui.activities;

import com.IXTENO.ui.LowerPanel;

final class SetLowerPanelRunnable implements Runnable {
    final ViewChannelPostActivity activity;
    final LowerPanel lowerPanel;
    SetLowerPanelRunnable(ViewChannelPostActivity viewChannelPostActivity, LowerPanel lowerPanel) {
        activity = viewChannelPostActivity;
        this.lowerPanel = lowerPanel;
    }
    @Override
    public final void run() {
        if (activity.inputPanel != null) {
            activity.inputPanel.setLowerPanel(lowerPanel);
        }
    }
}
