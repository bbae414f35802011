/*
 * Passes every touch on its view to the activity's rightSwipeDetector, when one exists, and always
 * consumes the event.
 */
package com.IXTENO.ui.activities;

import android.view.MotionEvent;
import android.view.View;

final class ConversationTouchForwarder implements View.OnTouchListener {
    final SlidingMenuActivity activity;

    ConversationTouchForwarder(SlidingMenuActivity activity) {
        this.activity = activity;
    }

    @Override // android.view.View.OnTouchListener
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        if (this.activity.rightSwipeDetector != null) {
            this.activity.rightSwipeDetector.onTouchEvent(motionEvent);
        }
        // Consuming the down event keeps later move and up events coming to this view, so the
        // detector sees the whole gesture.
        return true;
    }
}
