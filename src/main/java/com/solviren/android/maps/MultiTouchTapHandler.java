/*
 * Detects a two-finger double tap and zooms the map out at the fingers' midpoint. Each
 * second-pointer-down is timed against the previous one, and any move in between cancels the
 * sequence. MapGestureListener also reads lastTapTime to suppress its own double-tap zoom-in.
 */
package com.solviren.android.maps;

import android.graphics.PointF;
import android.view.MotionEvent;

import java.util.ArrayList;

public final class MultiTouchTapHandler extends TouchGestureBase {
    private boolean pending = false;
    final MapGestureHandler owner;
    private MapView mapView;
    /**
     * -1 means no tap is waiting for a second one.
     */
    long lastTapTime = -1;

    public MultiTouchTapHandler(MapGestureHandler owner, MapView mapView) {
        super(owner);
        this.owner = owner;
        this.mapView = mapView;
    }

    @Override
    public final boolean onTouch(MotionEvent e, MultiTouchDispatcher multiTouchDispatcher, PointF[] points) {
        boolean keepHandling = false;

        int action = multiTouchDispatcher.getActionMask() & e.getAction();

        if(action == MotionEvent.ACTION_MOVE) {
            lastTapTime = -1;
        } else if(action == multiTouchDispatcher.pointerDownAction) {
            if(lastTapTime == -1) {
                lastTapTime = System.currentTimeMillis();
            } else {
                // For example, pointer-downs at t and at t+600 ms with two fingers zoom out; at
                // t+1200 ms they only restart the window.
                boolean isMultiTap = System.currentTimeMillis() - lastTapTime < 1000;
                if(isMultiTap && points.length == 2) {
                    ArrayList<PointF> mPoints = new ArrayList<PointF>();
                    copyPoints(mPoints, points);
                    PointF center = center(mPoints);
                    mapView.getController().zoomOutAt((int)center.x,
                                                         (int)center.y);
                }

                lastTapTime = System.currentTimeMillis();
            }
        }

        // Always false, so the dispatcher still offers the event to later handlers.
        return keepHandling;
    }

    @Override
    public final boolean reset() {
        return false;
    }
}
