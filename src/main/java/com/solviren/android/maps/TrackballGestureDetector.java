/*
 * Holds the state for trackball gesture detection: start, last and down positions, timing and
 * flags, optional long-press and tap callbacks, and a TrackballHandler that updates these fields
 * from delayed messages.
 */
package com.solviren.android.maps;

import android.view.ViewConfiguration;

public final class TrackballGestureDetector {

    float startX;
    float startY;
    float lastX;
    float lastY;
    float downX;
    float downY;

    Runnable longPressRunnable = null;
    Runnable tapRunnable = null;
    boolean longPressed = false;
    boolean tapPending = false;
    boolean doubleTapping = false;
    boolean scrolling = false;
    long lastUpTime = 0;
    long downTime = 0;

    static final int longPressTimeout = 
        ViewConfiguration.getLongPressTimeout();
    static final int doubleTapTimeout = 
        ViewConfiguration.getDoubleTapTimeout();
    static final int tapTimeout = 
        ViewConfiguration.getTapTimeout() * 2;

    /**
     * Delay before state is cleared: twice the sum of the three timeouts, with tapTimeout already
     * doubled.
     */
    static final int resetDelay = 
        (longPressTimeout + doubleTapTimeout + tapTimeout) * 2;

    TrackballHandler handler = new TrackballHandler(this, (byte) 0);

}
