/*
 * Maps clicks on the segmented control's left and right options to indexes 0 and 1, logging the
 * gesture first; other views are ignored.
 */
package com.IXTENO.ui;

import android.view.View;

import com.IXTENO.BbmLog;

final class SegmentedControlClickListener implements View.OnClickListener {
    final SegmentedControl control;
    
    SegmentedControlClickListener(SegmentedControl control)
    {
        this.control = control;
    }
    
    @Override
    public final void onClick(View view) {
        // Views are matched by identity with the control's fields, not by id.
        if(view == control.leftOption)
        {
            BbmLog.logGestureEvent("Left option clicked", SegmentedControl.class);
            control.setSelectedOption(0);
        } else
        if(view == control.rightOption)
        {
            BbmLog.logGestureEvent("Right option clicked", SegmentedControl.class);
            control.setSelectedOption(1);
        }
    }
}
