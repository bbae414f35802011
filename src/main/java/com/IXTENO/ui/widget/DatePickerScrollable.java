/*
 * A DatePicker that asks its parent chain not to intercept touch events at the start of each
 * gesture. This way a scrolling container holding it leaves the picker's own scrolling alone.
 */
package com.IXTENO.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewParent;
import android.widget.DatePicker;

/**
 * Wrapper around {@link DatePicker} that respects behaviour of scrolling
 */
public class DatePickerScrollable extends DatePicker {

    public DatePickerScrollable(Context context) {
        this(context, null);
    }

    public DatePickerScrollable(Context context, AttributeSet attrs) {
        // Passing the platform date picker style attribute keeps the default look for views built
        // from layout XML.
        this(context, attrs, android.R.attr.datePickerStyle);
    }

    public DatePickerScrollable(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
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
        // Returning false never takes events from the picker's children; the parent request is the
        // only effect.
        return false;
    }
}
