/*
 * Runs timed trackball gesture steps on the Handler's thread by writing straight into the shared
 * TrackballGestureDetector. Message 0 marks a long press and runs its callback, 1 ends a pending
 * tap and runs the tap callback, and 2 clears the per-gesture fields; other codes are ignored.
 */
package com.solviren.android.maps;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

final class TrackballHandler extends Handler {
    final TrackballGestureDetector detector;

    private TrackballHandler(TrackballGestureDetector detector) {
        this.detector = detector;
    }

    /**
     * The byte argument is not used; it only tells this constructor apart from the private one.
     */
    TrackballHandler(TrackballGestureDetector detector, byte ignored) {
        this(detector);
    }

    @Override
    public final void handleMessage(Message msg) {
        switch(msg.what) {
        case 0:
            // The flag is set before the callback runs, so the callback sees the long press as
            // already recorded.
            detector.longPressed = true;

            if(detector.longPressRunnable != null) {
                detector.longPressRunnable.run(); 
            }
            break;
        case 1:
            detector.tapPending = false;

            Log.d("TrackballGestureDetector", "recevied tap event");
            if(detector.tapRunnable != null) {
                detector.tapRunnable.run();
            }
            break;
        case 2:
            // Clears per-gesture fields. lastUpTime is kept, so tap timing spans gestures.
            detector.tapPending = false;
            detector.doubleTapping = false;
            detector.scrolling = false;
            detector.longPressed = false;
            detector.startX = 0;
            detector.startY = 0;
            detector.lastX = 0;
            detector.lastY = 0;
            detector.downX = 0;
            detector.downY = 0;
            detector.downTime = 0;
            break;
        default:
            break;
        }
    }

}
