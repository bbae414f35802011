/*
 * A source of 256-pixel Mercator tiles. getTile turns a screen point into the tile covering it
 * through MercatorProjection, records where that tile's top-left corner lands on screen, and
 * builds its URL as base/zoom/x/y.png. Subclasses can change the base URL and the source name
 * through the protected methods.
 */
package com.solviren.android.maps;

import android.graphics.Point;
import android.graphics.Rect;

class OpenStreetMapTileSource
        implements TileProvider {
    private MapType tileType;
    MercatorProjection projection;
    MapView mapView;
    /**
     * Reused by each getTile call to receive the world pixel, so no Point is allocated per tile.
     */
    Point scratchPoint;

    public OpenStreetMapTileSource(MapView mapview) {
        super();

        tileType = MapType.MAP;
        scratchPoint = new Point();
        projection = new MercatorProjection(mapview);
        mapView = mapview;
    }

    @Override
    public TileSourceType getProjection() {
        return TileSourceType.OPENSTREETMAP;
    }

    protected String urlBase(MapType maptype) {
        return MapViewConfig.serverUrl() + "tiles/";
    }

    protected String getSourceName() {
        return "osm";
    }

    protected String tileUrl(Tile tile) {
        StringBuilder stringbuilder = new StringBuilder();
        return stringbuilder.append(urlBase(tile.mapType)).append(tile.zoomLevel).append("/").append(tile.x).append("/").append(tile.y).append(".png").toString();
    }

    /**
     * Returns null when the point lies above or below the world. Example: screen (100, 50) over
     * world pixel (600, 300) is tile (2, 1) with world origin (512, 256), so its 256-pixel screen
     * rectangle starts at (12, 6). The zoom argument is only stored in the tile; the projection
     * uses the MapView's current zoom.
     */
    @Override
    public final Tile getTile(int screenX, int screenY, int zoom, MapType maptype) {
        Tile tile = null;
        Point pixelPt = projection.screenToPixel(screenX, screenY, scratchPoint);
        if (pixelPt != null) {
            int tileX = pixelPt.x / 256;
            int tileY = pixelPt.y / 256;
            int pixelLeft = tileX * 256;
            int pixelTop = tileY * 256;
            int left = (pixelLeft - pixelPt.x) + screenX;
            int top = (pixelTop - pixelPt.y) + screenY;
            Rect screenRect = new Rect(left, top, left + 256, top + 256);
            tile = new Tile(tileX, tileY, pixelLeft, pixelTop, zoom, getSourceName(), maptype);
            tile.url = tileUrl(tile);
            tile.bounds = screenRect;
        }
        return tile;
    }

    @Override
    public final Projection getRenderer() {
        return projection;
    }

    @Override
    public final MapType getMapType() {
        return tileType;
    }

    @Override
    public final void setMapType(MapType maptype) {
        tileType = maptype;
    }


    @Override
    public boolean supports(MapType type) {
        // Only MapType.MAP is reported as supported.
        return type == MapType.MAP;
    }
}
