/*
 * Turns pinch gestures into zoom on a TouchImageView by writing its shared zoom value and
 * transform matrix. Each step multiplies currentZoom by the gesture factor and clamps it to the
 * min–max range. It then recomputes the factor actually applied, so the matrix scale stays equal
 * to currentZoom. The pivot depends on whether the zoomed content overflows the view, and
 * fixTranslation runs after every step.
 */
package com.IXTENO.ui;

import android.view.ScaleGestureDetector;

final class TouchImageViewScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
    private final TouchImageView touchImageView;

    private TouchImageViewScaleListener(TouchImageView touchImageView) {
        this.touchImageView = touchImageView;
    }

    // Package-level entry point for TouchImageView; the extra argument is ignored.
    TouchImageViewScaleListener(TouchImageView touchImageView, byte ignored) {
        this(touchImageView);
    }

    @Override
    public final boolean onScaleBegin(ScaleGestureDetector detector) {
        // Sets the view's touch mode to 2; returning true keeps the detector sending onScale.
        this.touchImageView.touchMode = 2;
        return true;
    }

    @Override
    public final boolean onScale(ScaleGestureDetector detector) {
        float scaleFactor = detector.getScaleFactor();
        float originalCurrentZoom = this.touchImageView.currentZoom;
        this.touchImageView.currentZoom = this.touchImageView.currentZoom * scaleFactor;
        if (this.touchImageView.currentZoom > this.touchImageView.maxZoom) {
            this.touchImageView.currentZoom = this.touchImageView.maxZoom;
            // Example: zoom 2.5, max 3 and factor 1.5 give 3.75, so zoom becomes 3 and the factor
            // 3 / 2.5 = 1.2.
            scaleFactor = this.touchImageView.maxZoom / originalCurrentZoom;
        } else {
            if (this.touchImageView.currentZoom < this.touchImageView.minZoom) {
                this.touchImageView.currentZoom = this.touchImageView.minZoom;
                scaleFactor = this.touchImageView.minZoom / originalCurrentZoom;
            }
        }
        // While the zoomed content fits in both dimensions it scales about the view centre. Once
        // either dimension overflows, it pivots on the fingers' focus point.
        if ((this.touchImageView.contentWidth * this.touchImageView.currentZoom > ((float) this.touchImageView.viewWidth)) || (this.touchImageView.contentHeight * this.touchImageView.currentZoom > ((float) this.touchImageView.viewHeight))) {
            this.touchImageView.matrix.postScale(scaleFactor, scaleFactor, detector.getFocusX(), detector.getFocusY());
        } else {
            this.touchImageView.matrix.postScale(scaleFactor, scaleFactor, this.touchImageView.viewWidth / 2, this.touchImageView.viewHeight / 2);
        }
        // Runs after postScale so the view's own adjustment sees the new matrix.
        this.touchImageView.fixTranslation();
        return true;
    }
}
