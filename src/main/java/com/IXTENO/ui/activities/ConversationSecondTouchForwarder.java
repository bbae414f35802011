/*
 * Passes every touch on its view to the activity's centerSwipeDetector, when one exists, and
 * always consumes the event.
 */
package com.IXTENO.ui.activities;

import android.view.MotionEvent;
import android.view.View;

final class ConversationSecondTouchForwarder implements View.OnTouchListener {
    final SlidingMenuActivity activity;

    ConversationSecondTouchForwarder(SlidingMenuActivity activity) {
        this.activity = activity;
    }

    @Override // android.view.View.OnTouchListener
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        if (this.activity.centerSwipeDetector != null) {
            this.activity.centerSwipeDetector.onTouchEvent(motionEvent);
        }
        // Returning true even without a detector keeps the view receiving the rest of the gesture,
        // which a detector needs in order to see a fling.
        return true;
    }
}
