/*
 * Handles gestures for an ItemizedOverlay. A press selects the item under the finger when indexAt
 * returns a non-negative index. A single tap is converted to a geographic point and forwarded to
 * the overlay's onTap. The mapView field must be assigned before events arrive, since the
 * constructor leaves it unset.
 */
package com.solviren.android.maps;

import android.view.GestureDetector;
import android.view.MotionEvent;

final class TapGestureListener extends GestureDetector.SimpleOnGestureListener {

    MapView mapView;
    final ItemizedOverlay overlayManager;

    TapGestureListener(ItemizedOverlay overlayManager) {
        this.overlayManager = overlayManager;
    }

    @Override
    public final boolean onDown(MotionEvent e) {
        float x = e.getX();
        float y = e.getY();

        int index = overlayManager.indexAt(mapView, (int) x, (int) y);
        if (index >= 0) {
            overlayManager.selectIndex(index);
        }

        return super.onDown(e);
    }

    @Override
    public final boolean onSingleTapUp(MotionEvent e) {
        int x = (int) e.getX();
        int y = (int) e.getY();
        GeoPoint point = mapView.getProjection().toGeoPoint(x, y);

        return overlayManager.onTap(point, mapView);
    }

}
