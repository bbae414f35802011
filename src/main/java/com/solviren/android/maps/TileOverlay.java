package com.solviren.android.maps;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

/**
 * Overlay that draws one image stretched over a map box, such as a traffic image of the visible
 * area. Nothing is drawn until an image is set, or after clear().
 */
class TileOverlay extends Overlay {
    private Drawable image;
    private BoundingBox imageBounds;

    public void setImage(Drawable image, BoundingBox drawableBounds) {
        this.image = image;
        this.imageBounds = drawableBounds;
    }

    /**
     * The image has no shadow, so only the second pass draws it.
     */
    @Override
    public void draw(Canvas canvas, MapView mapView, boolean shadow) {
        if (!shadow && image != null) {
            image.setBounds(GeometryUtils.toScreenRect(imageBounds, mapView));
            image.draw(canvas);
        }
    }

    public final void clear() {
        image = null;
        imageBounds = null;
    }
}
