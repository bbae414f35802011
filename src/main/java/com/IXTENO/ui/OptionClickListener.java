/*
 * Routes clicks on the three option views of a ThreeButtonSegmentedControl. Views are told apart
 * by identity, so one listener can serve all three. Each click is logged before the control
 * selects the matching index.
 */
package com.IXTENO.ui;

import android.view.View;

import com.IXTENO.BbmLog;

final class OptionClickListener implements View.OnClickListener {
    /**
     * The control whose option fields onClick compares against and whose selection it changes.
     */
    final ThreeButtonSegmentedControl control;

    OptionClickListener(ThreeButtonSegmentedControl control) {
        this.control = control;
    }

    @Override
    public final void onClick(View v) {
        // Left, middle and right select indexes 0, 1 and 2; clicks from any other view are ignored.
        if (v == this.control.optionLeft) {
            BbmLog.logGestureEvent("Left option clicked", ThreeButtonSegmentedControl.class);
            this.control.selectOption(0);
        } else if (v == this.control.optionMiddle) {
            BbmLog.logGestureEvent("Middle option clicked", ThreeButtonSegmentedControl.class);
            this.control.selectOption(1);
        } else if (v == this.control.optionRight) {
            BbmLog.logGestureEvent("Right option clicked", ThreeButtonSegmentedControl.class);
            this.control.selectOption(2);
        }
    }
}
