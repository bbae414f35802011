/*
 * A TimePicker that asks its parent chain not to intercept touch events at the start of each
 * gesture. This way a scrolling container holding it leaves the picker's own scrolling alone.
 */
package com.IXTENO.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewParent;
import android.widget.TimePicker;

public class TimePickerScrollable extends TimePicker {

    public TimePickerScrollable(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public TimePickerScrollable(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TimePickerScrollable(Context context) {
        super(context);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: {
                ViewParent parent = getParent();
                if (parent != null) {
                    parent.requestDisallowInterceptTouchEvent(true);
                }
            }
            break;
        }
        // Returning false never takes events from the picker's children; the parent request is its
        // only effect.
        return false;
    }
}
