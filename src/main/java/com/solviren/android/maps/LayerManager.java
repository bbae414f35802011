package com.solviren.android.maps;

/**
 * Owns a map view's tile cache, tile downloader and tile layer, and hands out the layer and the
 * caches by the type constants of Layer. The transient layer is the memory cache, which can be
 * dropped whenever the map is not shown.
 */
final class LayerManager {
    final TileCache tileCache;
    final TileDownloader downloader;
    private final Layer tiles;

    /**
     * The map view's context must be an Activity; TileCache sizes its memory cache from the
     * activity's display.
     */
    LayerManager(MapView mapView) {
        tileCache = new TileCache(mapView.getContext());
        downloader = new TileDownloader(mapView, tileCache);
        tiles = new Layer(mapView, tileCache, downloader);
    }

    /**
     * Returns the tile layer for TILES, null for any other type.
     */
    Layer getLayer(int type) {
        return type == Layer.TILES ? tiles : null;
    }

    /**
     * Returns the cache of a type: TRANSIENT and MEMORY give the memory cache, DISK the disk
     * cache, ALL both combined.
     */
    TileStore getListener(int type) {
        return tileCache.cacheFor(type == Layer.TRANSIENT ? Layer.MEMORY : type);
    }

    /**
     * Stops the downloader's threads and lets go of both caches; the map view draws no tiles
     * afterwards.
     */
    void release() {
        downloader.clear();
        tileCache.refresh();
    }
}
