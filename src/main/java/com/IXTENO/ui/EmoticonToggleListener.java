/*
 * Switches the lower panel between the emoticon panel and the keyboard.
 */
package com.IXTENO.ui;

import android.view.View;

final class EmoticonToggleListener implements View.OnClickListener {
    final EmoticonInputPanel panel;

    EmoticonToggleListener(EmoticonInputPanel emoticonInputPanel) {
        panel = emoticonInputPanel;
    }

    @Override
    public final void onClick(View view) {
        // A second tap on the emoticon toggle goes back to the keyboard, and from any other mode
        // the tap opens the emoticons.
        if (panel.lowerPanelMode == LowerPanel.Emoticon) {
            panel.setLowerPanel(LowerPanel.Keyboard);
        } else {
            panel.setLowerPanel(LowerPanel.Emoticon);
        }
    }
}
