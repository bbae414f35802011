/*
 * Sends clicks on the control's two option layouts to selectOption, with 0 for left and 1 for
 * right. A gesture event is logged first.
 */
package com.IXTENO.ui;

import android.view.View;

import com.IXTENO.BbmLog;

final class TwoButtonClickListener implements View.OnClickListener {
    final TwoButtonSegmentedControl control;

    TwoButtonClickListener(TwoButtonSegmentedControl control) {
        this.control = control;
    }

    @Override
    public final void onClick(View v) {
        // Views are compared by identity, so clicks from any other view fall through and do
        // nothing.
        if (v == this.control.optionLeftLayout) {
            BbmLog.logGestureEvent("Left option clicked", TwoButtonSegmentedControl.class);
            this.control.selectOption(0);
        } else if (v == this.control.optionRightLayout) {
            BbmLog.logGestureEvent("Right option clicked", TwoButtonSegmentedControl.class);
            this.control.selectOption(1);
        }
    }
}
