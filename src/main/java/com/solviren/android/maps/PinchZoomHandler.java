/*
 * Implements pinch zoom. While two fingers move, the ratio of their spacing updates a running
 * scale, which is drawn live around the pinch center. When a finger lifts, reset animates the map
 * to the nearest whole zoom level. The first event of a gesture only records the pointer positions
 * and the center; later ACTION_MOVE events compare against the previous positions, which are then
 * replaced.
 */
package com.solviren.android.maps;

import android.graphics.Point;
import android.graphics.PointF;
import android.view.MotionEvent;

import java.util.ArrayList;

public final class PinchZoomHandler extends TouchGestureBase {

    ArrayList<PointF> pointers = new ArrayList<PointF>();
    PointF center = null;
    final MapGestureHandler owner;
    /**
     * scale is the cumulative factor for this pinch; lastScale is the last value that mapped to a
     * valid zoom level.
     */
    private float scale = 1f;
    private float lastScale = 1f;
    private MapView mapView;
    private boolean zooming = false;

    public PinchZoomHandler(MapGestureHandler owner, MapView mapView) {
        super(owner);
        this.owner = owner;
        this.mapView = mapView;
    }

    @Override
    public final boolean reset() {
        pointers.clear();
        if(zooming) {
            int result = mapView.getZoomLevel();
            // The final scale is turned into a zoom delta, rounded to a whole level and animated
            // from the current level.
            int newZoom = (int)Math.round(result +
                                          GeometryUtils.scaleToZoomDelta(scale));
            MapNavigator navigator = mapView.getController().navigator;
            navigator.animateTo(result, newZoom, scale, new Point(
                (int)center.x, (int)center.y), true);
            zooming = false;
        }
        scale = 1f;
        lastScale = 1f;
        return true;
    }

    @Override
    public final boolean onTouch(MotionEvent e, MultiTouchDispatcher multiTouchDispatcher, PointF[] points) {
        if(pointers.size() != 0) {
            int action = multiTouchDispatcher.getActionMask() & e.getAction();
            if(action == MotionEvent.ACTION_MOVE) {
                // The dispatcher only calls handlers with at least two pointers, so indices 0 and
                // 1 exist.
                float dX0 = GeometryUtils.distance(pointers.get(0),
                                                    pointers.get(1));
                float dX1 = GeometryUtils.distance(points[0],
                                                    points[1]);
                // This is the ratio of new to old finger spacing: spreading from 100 px to 150 px
                // gives 1.5, which multiplies scale.
                float ds = dX1 / dX0;

                scale *= ds;

                int result = mapView.getZoomLevel();
                int newZoom = (int)Math.round(result +
                                              GeometryUtils.scaleToZoomDelta(scale));
                if(MapView.isValidZoomLevel(newZoom)) {
                    if(!zooming) {
                        MapGestureHandler.notifyZoomStarted();
                        zooming = true;
                    }
                    mapView.scaleAround(scale, center.x, center.y);
                    mapView.invalidate();
                    lastScale = scale;
                } else {
                    // A scale that would leave the valid zoom range is rolled back, so the view
                    // stops at the limit.
                    scale = lastScale;
                }


                // Positions are refreshed after each move, so the next ratio is incremental.
                copyPoints(pointers, points);
            }
        } else {
            copyPoints(pointers, points);
            // The pinch starts from the map's current zoomScale, combined with scale, which reset
            // leaves at 1.
            scale = mapView.zoomScale * scale;
            lastScale = scale;
            center = center(pointers);
        }
        // Always true, so later handlers do not see the event.
        return true;
    }
}
