package com.solviren.android.maps;

import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Moves and zooms a map view. Zoom levels are kept within the map view's valid range. Its handler
 * takes message 3, zoom to span, whose data holds a box's corners in microdegrees under
 * "ul_latitude", "ul_longitude", "lr_latitude" and "lr_longitude": the map is centered on the box
 * at the highest zoom level that shows all of it.
 */
public final class MapController implements Handler.Callback {
    final MapView mapView;
    /**
     * Set by the map view, which owns the navigator that created this controller.
     */
    MapNavigator navigator;
    public final Handler handler;

    MapController(MapView mapView) {
        this.mapView = mapView;
        handler = new Handler(Looper.getMainLooper(), this);
    }

    public final void setCenter(GeoPoint point) {
        mapView.mapCenter = point;
        mapView.postInvalidate();
    }

    /**
     * Levels beyond the range are clamped to it. A change drops the old level's tile requests
     * and posts event 12.
     */
    public final void setZoom(int zoomLevel) {
        int level = Math.max(MapView.MIN_ZOOM, Math.min(MapView.MAX_ZOOM, zoomLevel));
        if (level != mapView.zoomLevel) {
            mapView.zoomLevel = level;
            mapView.resetTiles();
            EventRegistry.post(12);
        }
        mapView.postInvalidate();
    }

    public final void zoomOut() {
        setZoom(mapView.zoomLevel - 1);
    }

    /**
     * Zooms in one level with an animation, keeping the map under the screen point in place.
     */
    public final void zoomInAt(int x, int y) {
        zoomAt(mapView.zoomLevel + 1, x, y);
    }

    public final void zoomOutAt(int x, int y) {
        zoomAt(mapView.zoomLevel - 1, x, y);
    }

    private void zoomAt(int zoomLevel, int x, int y) {
        if (MapView.isValidZoomLevel(zoomLevel)) {
            navigator.animateTo(mapView.zoomLevel, zoomLevel, 1f, new Point(x, y), false);
        }
    }

    /**
     * Centers the map on the box and zooms to the highest level at which it fits the view.
     */
    public final void zoomToSpan(BoundingBox box) {
        setCenter(box.getCenter());
        setZoom(((ZoomProjection) mapView.getProjection()).getSpanAt(box, 0, 0));
    }

    @Override
    public final boolean handleMessage(Message msg) {
        if (msg.what != 3) {
            return false;
        }
        Bundle data = msg.getData();
        zoomToSpan(new BoundingBox(new GeoPoint(data.getInt("ul_latitude"), data.getInt("ul_longitude")),
                new GeoPoint(data.getInt("lr_latitude"), data.getInt("lr_longitude"))));
        return true;
    }
}
