/*
 * Switches the conversation's lower panel to the keyboard; KeyboardPanelCheckTask posts it to run
 * 200 ms later.
 */
package com.IXTENO.ui.activities;

import com.IXTENO.ui.LowerPanel;

final class ShowKeyboardPanelRunnable implements Runnable {
    final KeyboardPanelCheckTask parent;

    ShowKeyboardPanelRunnable(final KeyboardPanelCheckTask parent) {
        this.parent = parent;
    }

    @Override
    public final void run() {
        // Skipped when the panel is null by the time the delayed run happens.
        if (parent.activity.inputPanel != null) {
            parent.activity.inputPanel.setLowerPanel(LowerPanel.Keyboard);
        }
    }
}
