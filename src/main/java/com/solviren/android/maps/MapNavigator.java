/*
 * Holds a map controller, fling task and animator created for one map view. animateTo packages the
 * start and target zoom levels, the start scale and the point into an AnimateRequest and passes it
 * to the map view's animate method.
 */
package com.solviren.android.maps;

import android.graphics.Point;

final class MapNavigator {

    MapView mapView;
    MapController controller;
    final FlingTask fling;
    final MapAnimator animator;

    public MapNavigator(MapView mapView) {
        this.mapView = mapView;
        this.controller = new MapController(mapView);
        this.fling = new FlingTask(mapView);
        this.animator = new MapAnimator(mapView);
    }

    public final void animateTo(int usingAutoStartZoomlevel, int zoomLvl, float startScale, Point point, boolean zoomafter) {
        if (zoomafter && usingAutoStartZoomlevel < zoomLvl) {
            int x = point.x;
            int y = point.y;
            for (Object ovly : mapView.getOverlays()) {
            }
        }
        AnimateRequest animateRequest = new AnimateRequest(mapView, usingAutoStartZoomlevel, zoomLvl, startScale, point);
        mapView.animate(animateRequest);
    }
}
