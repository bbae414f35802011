/*
 * Puts the lower panel back in keyboard mode when a touch begins on the view.
 */
package com.IXTENO.ui;

import android.view.MotionEvent;
import android.view.View;

final class KeyboardTouchListener implements View.OnTouchListener {
    final EmoticonInputPanel panel;

    KeyboardTouchListener(EmoticonInputPanel emoticonInputPanel) {
        panel = emoticonInputPanel;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        //If there's a soft keyboard the lower panel is always hidden.
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            // Only ACTION_DOWN switches mode, so one gesture switches only once.
            panel.setLowerPanel(LowerPanel.Keyboard);
        }
        // False lets the view go on handling the touch, for example to place the cursor.
        return false;
    }
}
