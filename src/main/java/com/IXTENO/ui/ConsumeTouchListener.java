/*
 * Swallows every touch on the view it is attached to by returning true, so the event goes no
 * further.
 */
package com.IXTENO.ui;

import android.view.MotionEvent;
import android.view.View;

final class ConsumeTouchListener implements View.OnTouchListener {
    final EmoticonInputPanel panel;

    ConsumeTouchListener(EmoticonInputPanel emoticonInputPanel) {
        panel = emoticonInputPanel;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        // True marks the touch as handled.
        return true;
    }
}
