/*
 * A least-recently-used map from tile key to Bitmap, bounded by size. Evicted bitmaps go to the
 * owning cache's BitmapRecycler rather than being recycled at once.
 */
package com.solviren.android.maps;

import android.graphics.Bitmap;

import java.util.LinkedHashMap;
import java.util.Map;

final class LruBitmapMap extends LinkedHashMap<String, Bitmap> {
    protected int maxEntries;
    final TileBitmapCache owner;

    public LruBitmapMap(TileBitmapCache tilebitmapcache, int entriesSize) {
        // The true flag orders entries by access, so get and put move an entry to the end and the
        // eldest entry is the least recently used.
        super(entriesSize, 0.6F, true);
        maxEntries = 20;

        owner = tilebitmapcache;
        maxEntries = entriesSize;
    }

    @Override
    protected final boolean removeEldestEntry(Map.Entry<String, Bitmap> entry) {
        // LinkedHashMap calls this after each put. With maxEntries 20, the 21st distinct key
        // evicts one entry. The owner's recycler must already exist by then.
        boolean tooBig = size() > maxEntries;
        if (tooBig) {
            owner.recycler.recycleLater(entry.getValue());
        }
        return tooBig;
    }
}
