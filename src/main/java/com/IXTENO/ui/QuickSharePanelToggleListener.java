/*
 * Switches the lower panel between the quick-share panel and the keyboard, and logs each toggle.
 */
package com.IXTENO.ui;

import android.view.View;

import com.IXTENO.BbmLog;

final class QuickSharePanelToggleListener implements View.OnClickListener {
    final EmoticonInputPanel panel;

    QuickSharePanelToggleListener(EmoticonInputPanel emoticonInputPanel) {
        panel = emoticonInputPanel;
    }

    @Override
    public final void onClick(View view) {
        BbmLog.logGestureEvent("toggleQuickSharePanel", EmoticonInputPanel.class);
        // A second tap on the quick-share toggle goes back to the keyboard, and from any other
        // mode the tap opens quick share.
        if (panel.lowerPanelMode == LowerPanel.Quickshare) {
            panel.setLowerPanel(LowerPanel.Keyboard);
        } else {
            panel.setLowerPanel(LowerPanel.Quickshare);
        }
    }
}
