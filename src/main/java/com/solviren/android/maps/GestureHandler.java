/*
 * Multi-touch handler contract: returning true from onTouch stops later handlers; reset runs on
 * pointer lift.
 */
package com.solviren.android.maps;

import android.graphics.PointF;
import android.view.MotionEvent;

public interface GestureHandler {
    public abstract boolean onTouch(MotionEvent event, MultiTouchDispatcher dispatcher, PointF[] points);
    public abstract boolean reset();
}
