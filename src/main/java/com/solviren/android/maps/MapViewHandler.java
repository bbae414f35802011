/*
 * Applies map view updates for numeric message codes on the handler's thread. Some codes reset
 * tiles and then refresh or redraw. Code 11 settles a scaled zoom by recomputing the zoom level
 * and map center from zoomScale and scaleFocus. Unknown codes are ignored.
 */
package com.solviren.android.maps;

import android.os.Handler;
import android.os.Message;

final class MapViewHandler extends Handler {
    final MapView mapView;

    /**
     * The no-argument Handler constructor binds to the looper of the thread that creates it.
     */
    private MapViewHandler(MapView mapview) {
        super();
        mapView = mapview;
    }

    MapViewHandler(MapView mapview, byte ignored) {
        this(mapview);
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            default:
                return;

            case 23:
            case 33:
                // There is no return here, so codes 23 and 33 fall through and also call
                // refreshMap.
                mapView.resetTiles();

            case 21:
            case 22:
                mapView.refreshMap();
                return;

            // 61 is also the code ConnectivityReceiver posts when it finds a connection. Tiles are
            // reset, and postInvalidate requests a redraw without needing the UI thread.
            case 61:
                mapView.resetTiles();
                mapView.postInvalidate();
                return;

            case 31459:
                mapView.resetTiles();
                mapView.postInvalidate();
                return;

            case 11:
                int newZoomValue = 0;
                int oldZoomValue = 0;

                // With zoomScale exactly 1.0, only the zoomCommitted flag changes.
                if (mapView.zoomScale != 1.0f) {
                    if (!mapView.zoomCommitted) {
                        newZoomValue = mapView.zoomLevel;
                    } else {
                        // Converts the scale factor to a zoom step and rounds, e.g. level 10 with
                        // a delta of 0.6 gives 11.
                        newZoomValue = (int) Math.round(mapView.zoomLevel + GeometryUtils.scaleToZoomDelta(mapView.zoomScale));
                    }

                    if (MapView.isValidZoomLevel(newZoomValue)) {
                        oldZoomValue = mapView.zoomLevel;
                        // The center moves only when the scale focus differs from the screen
                        // center pixel.
                        if ((mapView.scaleFocus.x != mapView.centerPixel.x) || (mapView.scaleFocus.y != mapView.centerPixel.y)) {
                            mapView.zoomLevel = newZoomValue;
                            // The zoom level is set first so the projection converts at the target
                            // zoom. The second conversion runs after mapCenter has moved to the
                            // focus, so a projection that reads mapCenter, as MercatorProjection
                            // does, mirrors relative to that new center.
                            mapView.mapCenter = mapView.getProjection().toGeoPoint(mapView.scaleFocus.x, mapView.scaleFocus.y);

                            // mirror the focus point around the screen center
                            int centerX = mapView.centerPixel.x + (mapView.centerPixel.x - mapView.scaleFocus.x);
                            int centerY = mapView.centerPixel.y + (mapView.centerPixel.y - mapView.scaleFocus.y);
                            mapView.mapCenter = mapView.getProjection().toGeoPoint(centerX, centerY);
                        }

                        // Restores the zoom: when committed, the saved old level comes back;
                        // otherwise the rounded delta is subtracted from the current level.
                        if (!mapView.zoomCommitted) {
                            mapView.zoomLevel = (int) Math.round(mapView.zoomLevel - GeometryUtils.scaleToZoomDelta(mapView.zoomScale));
                        } else {
                            mapView.zoomLevel = oldZoomValue;
                        }
                    }
                }

                mapView.zoomCommitted = true;
                return;
        }
    }
}
