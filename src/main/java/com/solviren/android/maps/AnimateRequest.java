package com.solviren.android.maps;

import android.graphics.Point;
import android.os.SystemClock;

/**
 * Animated zoom from one level to another about a screen point. Over DURATION_MS the map is drawn
 * scaled from the start scale to 2^(toZoom - fromZoom) around the point; then the new level is set
 * and the map is moved so that the place under the point stays under it.
 */
final class AnimateRequest extends MapTaskRunner {
    static final long DURATION_MS = 250;

    private final int fromZoom;
    private final int toZoom;
    private final float startScale;
    private final Point focus;
    private long startTime;

    AnimateRequest(MapView mapView, int fromZoom, int toZoom, float startScale, Point focus) {
        super(mapView);
        this.fromZoom = fromZoom;
        this.toZoom = toZoom;
        this.startScale = startScale;
        this.focus = focus;
    }

    @Override
    void onStart() {
        startTime = SystemClock.uptimeMillis();
    }

    @Override
    boolean isReady() {
        float done = Math.min(1f, (SystemClock.uptimeMillis() - startTime) / (float) DURATION_MS);
        float endScale = (float) Math.pow(2, toZoom - fromZoom);
        mapView.scaleAround(startScale + (endScale - startScale) * done, focus.x, focus.y);
        mapView.invalidate();
        return done < 1f;
    }

    /**
     * Also runs when the animation is cancelled, so the map always ends at a whole zoom level.
     */
    @Override
    void onStop() {
        Projection projection = mapView.getProjection();
        // The projection leaves out the display scale, so this is the place under the focus at
        // the old level.
        GeoPoint place = projection.toGeoPoint(focus.x, focus.y);
        mapView.getController().setZoom(toZoom);
        Point moved = projection.toPixels(place, null);
        Point center = mapView.centerPixel;
        mapView.mapCenter = projection.toGeoPoint(center.x + moved.x - focus.x, center.y + moved.y - focus.y);
        mapView.zoomScale = 1f;
        mapView.zoomCommitted = true;
        mapView.invalidate();
    }
}
