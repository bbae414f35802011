/*
 * Traffic tile layer that draws its image partly transparent, and only at zoom levels at or above
 * minZoom.
 */
package com.solviren.android.maps;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

/**
 * Tile overlay that is only drawn from a minimum zoom level on.
 */
final class ZoomThresholdOverlay extends TileOverlay {

    /**
     * -1, the initial value, means no threshold is set, and nothing is drawn.
     */
    int minZoom = -1;
    final TrafficOverlay owner;

    private ZoomThresholdOverlay(TrafficOverlay owner) {
        this.owner = owner;
    }

    ZoomThresholdOverlay(TrafficOverlay owner, byte ignored) {
        this(owner);
    }

    @Override
    public final void setImage(Drawable image, BoundingBox drawableBounds) {

        // Alpha 180 of 255 draws the traffic about 70% opaque over the map.
        image.setAlpha(180);
        super.setImage(image, drawableBounds);
    }

    @Override
    public final void draw(Canvas canvas, MapView mapView, boolean shadow) {
        if(minZoom != -1 && mapView.getZoomLevel() >= minZoom) {
            super.draw(canvas, mapView, shadow);
        }
    }
}
