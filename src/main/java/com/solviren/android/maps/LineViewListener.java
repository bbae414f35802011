/*
 * When attached to a map view with simplification on, drops any queued simplification message and
 * posts a fresh ShapeSimplifyTask using that view's current projection.
 */
package com.solviren.android.maps;

final class LineViewListener implements MapViewAttachListener {
    final LineOverlay owner;

    LineViewListener(LineOverlay owner) {
        this.owner = owner;
    }

    @Override
    public final void attach(MapView mapView) {
        if (owner.simplifyEnabled && owner.simplifierHandler != null) {
            owner.simplifierHandler.removeMessages(0);
            mapView.post(new ShapeSimplifyTask(owner, mapView.getProjection()));
        }
    }
}
