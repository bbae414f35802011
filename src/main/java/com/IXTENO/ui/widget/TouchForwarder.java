/*
 * Forwards every touch on the popup's content view to its GestureDetector and returns the
 * detector's result, which tells the view whether the event was consumed.
 */
package com.IXTENO.ui.widget;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

final class TouchForwarder
    implements android.view.View.OnTouchListener
{

    TouchForwarder(TechTipPopup techtippopup, GestureDetector gesturedetector)
    {
        super();
        popup = techtippopup;
        detector = gesturedetector;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionevent)
    {
        return detector.onTouchEvent(motionevent);
    }

    final GestureDetector detector;
    final TechTipPopup popup;
}
