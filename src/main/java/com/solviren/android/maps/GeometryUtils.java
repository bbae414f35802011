package com.solviren.android.maps;

import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;

/**
 * Conversions between screen rectangles and map boxes, pixel distances and pinch scales.
 */
final class GeometryUtils {

    private GeometryUtils() {
    }

    /**
     * The map area under a screen rectangle: its top-left corner gives the north-west corner and
     * its bottom-right corner the south-east one.
     */
    static BoundingBox toBoundingBox(Rect rect, MapView mapView) {
        Projection projection = mapView.getProjection();
        return new BoundingBox(projection.toGeoPoint(rect.left, rect.top),
                projection.toGeoPoint(rect.right, rect.bottom));
    }

    /**
     * The screen rectangle of a map box, from its two corners' pixels.
     */
    static Rect toScreenRect(BoundingBox box, MapView mapView) {
        Projection projection = mapView.getProjection();
        Point northWest = projection.toPixels(box.northWest, null);
        Point southEast = projection.toPixels(box.southEast, null);
        Rect rect = new Rect(northWest.x, northWest.y, southEast.x, southEast.y);
        rect.sort();
        return rect;
    }

    static float distance(int x1, int y1, int x2, int y2) {
        return (float) Math.hypot(x2 - x1, y2 - y1);
    }

    static float distance(PointF from, PointF to) {
        return (float) Math.hypot(to.x - from.x, to.y - from.y);
    }

    /**
     * Zoom levels that a display scale amounts to, each level doubling the scale: 2 gives 1, 0.5
     * gives -1 and 1.5 gives about 0.58.
     */
    static double scaleToZoomDelta(float scale) {
        return Math.log(scale) / Math.log(2);
    }
}
