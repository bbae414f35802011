package com.solviren.android.maps;

import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;

/**
 * Shows traffic over a map view: an image of the visible area fetched from the map server's
 * traffic service (MapViewConfig.trafficUrl) is drawn by a ZoomThresholdOverlay from
 * MIN_TRAFFIC_ZOOM on. It listens on the event bus through TrafficMessageCallback, so a scroll
 * that leaves the image's area or a zoom change fetches a new image. One download runs at a time;
 * the newest request made meanwhile waits in pendingTile.
 */
final class TrafficOverlay {
    static final int MIN_TRAFFIC_ZOOM = 8;

    MapView mapView;
    ZoomThresholdOverlay tileOverlay;
    TrafficTile currentTile;
    TrafficTile pendingTile;
    boolean downloading;
    final Handler handler;

    TrafficOverlay(MapView mapView) {
        this.mapView = mapView;
        tileOverlay = new ZoomThresholdOverlay(this, (byte) 0);
        tileOverlay.minZoom = MIN_TRAFFIC_ZOOM;
        mapView.getOverlays().add(tileOverlay);
        handler = new Handler(Looper.getMainLooper(), new TrafficMessageCallback(this));
        EventRegistry.register(handler);
    }

    /**
     * Asks for the traffic image of the map view's visible area. The box goes into the request as
     * "north,west,south,east" in degrees.
     */
    void requestUpdate() {
        Rect view = new Rect(0, 0, mapView.getWidth(), mapView.getHeight());
        BoundingBox box = GeometryUtils.toBoundingBox(view, mapView);
        MapViewConfig config = mapView.config;
        String url = config.trafficUrl + "/flow?key=" + config.primaryKey + "&mapWidth=" + view.width()
                + "&mapHeight=" + view.height() + "&boundingBox=" + box;
        download(url, box);
    }

    /**
     * Starts downloading the image of a box, or, while another download runs, keeps it as the
     * pending request in place of any earlier one.
     */
    void download(String url, BoundingBox bounds) {
        TrafficTile tile = new TrafficTile(this, url, bounds);
        if (downloading) {
            pendingTile = tile;
            return;
        }
        downloading = true;
        new TrafficImageTask(this, tile, this).execute();
    }
}
