/*
 * Declares a tile receiver: put takes tiles, with flush, clear, release and trim alongside.
 */
package com.solviren.android.maps;

interface TileSink {
    void flush();

    void clear();

    void release();

    void trim();
    
    void put(Tile aData);
}
