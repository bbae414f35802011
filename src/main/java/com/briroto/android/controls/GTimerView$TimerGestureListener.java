/*
 * Routes gesture detector callbacks into the view's rotation handling. Down and scroll accept
 * points from a third of the inner radius outward, and they report whether the view took the
 * motion. Only scroll applies the limits on crossing the zero point. A single tap needs the full
 * inner radius and always returns false.
 */
package com.briroto.android.controls;

import android.view.GestureDetector;
import android.view.MotionEvent;

class GTimerView$TimerGestureListener extends GestureDetector.SimpleOnGestureListener
{
    final GTimerView timerView;

    GTimerView$TimerGestureListener(GTimerView tv)
    {
        timerView = tv;
    }

    @Override
    public boolean onDown(MotionEvent motionEvent) {
        return timerView.handleRotationMotion(motionEvent.getX(), motionEvent.getY(), true, true);
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return timerView.handleRotationMotion(e2.getX(), e2.getY(), true, false);
    }

    @Override
    public boolean onSingleTapUp(MotionEvent motionEvent) {
        timerView.handleRotationMotion(motionEvent.getX(), motionEvent.getY(), false, true);
        return false;
    }
}
