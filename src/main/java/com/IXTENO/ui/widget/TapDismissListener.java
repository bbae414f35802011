/*
 * Gesture callbacks for a TechTipPopup: a single tap dismisses the popup, and all other gestures
 * are ignored.
 */
package com.IXTENO.ui.widget;

import android.view.MotionEvent;

final class TapDismissListener
    implements android.view.GestureDetector.OnGestureListener
{

    TapDismissListener(TechTipPopup techtippopup)
    {
        super();
        popup = techtippopup;
    }

    /**
     * Returning true makes TouchForwarder report the down event as consumed, so the view keeps
     * receiving the gesture and the tap's up event reaches onSingleTapUp.
     */
    @Override
    public final boolean onDown(MotionEvent motionevent)
    {
        return true;
    }

    @Override
    public final boolean onFling(MotionEvent motionevent, MotionEvent motionevent1, float f, float f1)
    {
        return false;
    }

    @Override
    public final void onLongPress(MotionEvent motionevent)
    {
    }

    @Override
    public final boolean onScroll(MotionEvent motionevent, MotionEvent motionevent1, float f, float f1)
    {
        return false;
    }

    @Override
    public final void onShowPress(MotionEvent motionevent)
    {
    }

    @Override
    public final boolean onSingleTapUp(MotionEvent motionevent)
    {
        popup.dismiss();
        return true;
    }

    final TechTipPopup popup;
}
