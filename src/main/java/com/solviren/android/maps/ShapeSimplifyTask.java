/*
 * Runs on the UI thread via mapView.post and projects every shape point into the owner's
 * screenPoints buffer, growing the buffer to the line's size and reusing existing Point objects.
 * It then sends message 0 to the simplifier handler, which reads that buffer on its own thread. It
 * returns without work once simplification is disabled.
 */
package com.solviren.android.maps;

import android.graphics.Point;

final class ShapeSimplifyTask implements Runnable {

    final LineOverlay owner;
    Projection projection;

    ShapeSimplifyTask(LineOverlay owner, Projection projection) {
        this.owner = owner;
        this.projection = projection;
    }

    @Override
    public final void run() {
        if (!owner.simplifyEnabled) {
            return;
        }
        int size = owner.shapePoints.size();
        owner.screenPoints.ensureCapacity(size);
        int screenSize = owner.screenPoints.size();
        if (screenSize < size) {
            for (int i = screenSize; i < size; ++i)
                owner.screenPoints.add(new Point());
        }
        for (int i = 0; i < size; ++i) {
            Point p = owner.screenPoints.get(i);
            projection.toPixels(owner.shapePoints.get(i), p);
        }
        owner.simplifierHandler.sendEmptyMessage(0);
    }
}
