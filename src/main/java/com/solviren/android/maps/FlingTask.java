package com.solviren.android.maps;

import android.graphics.Point;
import android.os.SystemClock;

/**
 * Glides the map after a fling: each step moves the map by the finger's velocity for the time
 * since the last step, then slows it by FRICTION, until it is below MIN_VELOCITY px/s. The end
 * of the glide is posted as a scroll end (event 23).
 */
final class FlingTask extends MapTaskRunner {
    static final float FRICTION = 0.9f;
    static final float MIN_VELOCITY = 50f;

    private float velocityX;
    private float velocityY;
    private long lastTime;

    FlingTask(MapView mapView) {
        super(mapView);
    }

    /**
     * Readies a new glide at the finger's velocity in px/s. The map moves with the finger, so
     * the center moves against it.
     */
    void init(Point start, float velocityX, float velocityY) {
        reset();
        this.velocityX = velocityX;
        this.velocityY = velocityY;
    }

    @Override
    void onStart() {
        lastTime = SystemClock.uptimeMillis();
    }

    @Override
    boolean isReady() {
        long now = SystemClock.uptimeMillis();
        float seconds = Math.max(1, now - lastTime) / 1000f;
        lastTime = now;
        Point center = mapView.centerPixel;
        int dx = Math.round(velocityX * seconds);
        int dy = Math.round(velocityY * seconds);
        mapView.mapCenter = mapView.getProjection().toGeoPoint(center.x - dx, center.y - dy);
        mapView.invalidate();
        velocityX *= FRICTION;
        velocityY *= FRICTION;
        return Math.abs(velocityX) >= MIN_VELOCITY || Math.abs(velocityY) >= MIN_VELOCITY;
    }

    @Override
    void onStop() {
        EventRegistry.post(23);
    }
}
