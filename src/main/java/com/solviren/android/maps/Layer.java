package com.solviren.android.maps;

import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

/**
 * The map's tile layer. It covers the view with the tile provider's 256 px tiles at the current
 * zoom level: tiles in the memory cache are drawn, each other one draws as a plain placeholder and
 * is handed to the downloader, which redraws the map when it arrives. The constants name the tile
 * caches (ALL, MEMORY, DISK) for TileCache.cacheFor, and the layers (TILES, TRANSIENT) that
 * LayerManager hands out.
 */
final class Layer {
    static final int ALL = 0;
    static final int MEMORY = 1;
    static final int DISK = 2;
    static final int TILES = 3;
    static final int TRANSIENT = 4;

    private static final int TILE_SIZE = 256;

    private final MapView mapView;
    private final TileCache tileCache;
    private final TileDownloader downloader;
    private final Paint placeholderPaint = new Paint();
    private final Paint gridPaint = new Paint();

    Layer(MapView mapView, TileCache tileCache, TileDownloader downloader) {
        this.mapView = mapView;
        this.tileCache = tileCache;
        this.downloader = downloader;
        placeholderPaint.setColor(Color.rgb(0xE0, 0xE0, 0xE0));
        gridPaint.setColor(Color.rgb(0xB0, 0xB0, 0xB0));
        gridPaint.setStyle(Paint.Style.STROKE);
    }

    /**
     * Draws the tiles under the view. The grid is aligned on the tile under the view's center,
     * which always lies inside the world; rows above or below the world are left undrawn.
     */
    void draw(Canvas canvas) {
        TileProvider provider = mapView.tileProvider;
        int width = mapView.getMapWidth();
        int height = mapView.getMapHeight();
        int zoom = mapView.getZoomLevel();
        MapType mapType = provider.getMapType();
        Tile center = provider.getTile(width / 2, height / 2, zoom, mapType);
        if (center == null) {
            return;
        }

        // For example a center tile at left 100 starts the grid at 100 - 256 = -156.
        int startX = Math.floorMod(center.bounds.left, TILE_SIZE);
        if (startX > 0) {
            startX -= TILE_SIZE;
        }
        int startY = Math.floorMod(center.bounds.top, TILE_SIZE);
        if (startY > 0) {
            startY -= TILE_SIZE;
        }

        boolean requested = false;
        TileStore memory = tileCache.cacheFor(MEMORY);
        for (int y = startY; y < height; y += TILE_SIZE) {
            for (int x = startX; x < width; x += TILE_SIZE) {
                Tile tile = provider.getTile(x, y, zoom, mapType);
                if (tile == null) {
                    continue;
                }
                Tile cached = memory.removeItem(tile);
                if (cached != null && cached.bitmap != null && !cached.bitmap.isRecycled()) {
                    canvas.drawBitmap(cached.bitmap, null, tile.bounds, null);
                } else {
                    drawPlaceholder(canvas, tile.bounds);
                    downloader.put(tile);
                    requested = true;
                }
            }
        }

        // One trim hands all of this pass's requests to the worker threads.
        if (requested) {
            downloader.trim();
        }
    }

    private void drawPlaceholder(Canvas canvas, Rect bounds) {
        canvas.drawRect(bounds, placeholderPaint);
        canvas.drawRect(bounds, gridPaint);
    }

    /**
     * Takes a downloaded tile whose bitmap is not live: its raw bytes are decoded into the memory
     * cache and the map is redrawn.
     */
    void addTile(Tile tile) {
        if (tile.data != null && (tile.bitmap == null || tile.bitmap.isRecycled())) {
            tile.bitmap = BitmapFactory.decodeByteArray(tile.data, 0, tile.data.length);
        }
        if (tile.bitmap != null) {
            tileCache.cacheFor(MEMORY).add(tile);
            mapView.postInvalidate();
        }
    }
}
