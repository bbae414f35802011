/*
 * A Bitmap cache for map tiles keyed by Tile.key and backed by an access-ordered LruBitmapMap.
 * Reads and writes lock on that map. Bitmaps that leave through eviction or select are recycled
 * later on the main looper through BitmapRecycler, while clear recycles them at once on the
 * calling thread.
 */
package com.solviren.android.maps;

import android.graphics.Bitmap;
import android.os.Looper;

import java.util.Collections;
import java.util.Map;

final class TileBitmapCache
        implements TileStore {
    BitmapRecycler recycler;
    private Map<String, Bitmap> synchronizedCache;
    private LruBitmapMap lruCache;
    private boolean cacheGrown;

    public TileBitmapCache(int entryCount) {
        super();

        recycler = null;
        lruCache = new LruBitmapMap(this, entryCount);
        synchronizedCache = Collections.synchronizedMap(lruCache);
        recycler = new BitmapRecycler(this, Looper.getMainLooper());
    }

    /**
     * Looks up the tile's bitmap without removing it. It copies the cached bitmap into item.bitmap
     * and returns the item, or returns null for a null item, a null key or a cache miss. The get
     * also marks the entry as recently used.
     */
    @Override
    public final Tile removeItem(Tile item) {
        boolean result = true;

        if (item == null) {
            result = false;
        } else {
            String key = item.key;
            Bitmap cacheBitmap = null;

            if (key == null) {
                result = false;
            } else {
                synchronized (lruCache) {
                    cacheBitmap = lruCache.get(key);
                    if (cacheBitmap == null) {
                        result = false;
                    } else {
                        item.bitmap = cacheBitmap;
                    }
                }
            }
        }
        return result ? item : null;
    }

    @Override
    public final void add(Tile tile) {
        if (tile.hasData()) {
            String key = tile.key;
            // The unlocked check skips the lock for keys already cached. It is repeated inside the
            // lock so that two threads adding the same key put it only once.
            if (!lruCache.containsKey(key) && tile.bitmap != null) {
                synchronized (lruCache) {
                    // hybrid tiles need room for a second layer
                    if ((tile.mapType == MapType.HYB) && !cacheGrown) {
                        lruCache.maxEntries = 2 * lruCache.maxEntries;
                        cacheGrown = true;
                    }

                    if (!lruCache.containsKey(key)) {
                        // The put may evict the least recently used entry, whose bitmap is then
                        // queued on the recycler.
                        lruCache.put(key, tile.bitmap);
                    }
                }
            }
        }
    }

    @Override
    public final boolean contains(Tile tile) {
        synchronized (lruCache) {
            return lruCache.containsKey(tile.key);
        }
    }

    /**
     * Removes the entry and queues its bitmap for recycling; a miss gives null, which recycleLater
     * ignores.
     */
    @Override
    public final void select(Tile tile) {
        Bitmap result;
        synchronized (lruCache) {
            result = lruCache.remove(tile.key);
            recycler.recycleLater(result);
        }
    }

    @Override
    public final void clear() {
        synchronized (lruCache) {
            // Recycles immediately on the calling thread rather than through the recycler;
            // BitmapRecycler skips any queued bitmap that is already recycled.
            for (Bitmap bmp : lruCache.values()) {
                if (bmp != null)
                    bmp.recycle();
            }

            lruCache.clear();
        }
    }

    @Override
    public final void refresh() {
        clear();
    }
}
