package com.solviren.android.maps;

/**
 * The tiling scheme a tile provider's tiles follow.
 */
enum TileSourceType {
    /**
     * Web Mercator tiles of 256 px addressed as zoom/x/y, x growing east and y growing south.
     */
    OPENSTREETMAP
}
