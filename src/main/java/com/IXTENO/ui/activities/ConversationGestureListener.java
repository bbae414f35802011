package com.IXTENO.ui.activities;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Turns flings and confirmed single taps into calls on a GestureActions object, which subclasses
 * map to the activity's swipe action.
 */
final class ConversationGestureListener extends GestureDetector.SimpleOnGestureListener {
    final SlidingMenuActivity activity;
    private GestureActions actions = null;

    public ConversationGestureListener(SlidingMenuActivity activity, GestureActions gestureActions) {
        this.activity = activity;
        this.actions = gestureActions;
    }

    @Override // android.view.GestureDetector.SimpleOnGestureListener
    public final boolean onFling(MotionEvent motionEvent, MotionEvent motionEvent2, float velocityX, float velocityY) {
        boolean handled;
        if (motionEvent == null || motionEvent2 == null) {
            return false;
        }
        float dy = Math.abs(motionEvent.getY() - motionEvent2.getY());
        float dx = motionEvent2.getX() - motionEvent.getX();
        // A vertical drift of more than 200 rejects the fling, however far it moved sideways.
        if (dy > 200.0f) {
            return false;
        }
        // A right swipe needs dx above 120 and a horizontal speed above 200. For example, x going
        // from 100 to 300 gives dx 200, so with velocityX 500 onSwipeRight runs and true is
        // returned. A left swipe (dx below -120 at the same speed) runs onSwipeLeft and returns
        // false.
        if (dx <= 120.0f || Math.abs(velocityX) <= 200.0f) {
            if (dx >= -120.0f || Math.abs(velocityX) <= 200.0f) {
                return false;
            }
            handled = false;
            this.actions.onSwipeLeft();
        } else {
            handled = true;
            this.actions.onSwipeRight();
        }
        return handled;
    }

    @Override // android.view.GestureDetector.SimpleOnGestureListener
    public final boolean onDown(MotionEvent motionEvent) {
        return false;
    }

    @Override // android.view.GestureDetector.SimpleOnGestureListener
    public final boolean onSingleTapConfirmed(MotionEvent motionEvent) {
        this.actions.onSingleTap();
        return false;
    }
}
