/*
 * Exercises the disk cache, the memory cache and the combined cache on tiles built by two helpers.
 * The disk cache keeps raw bytes in files under the cache directory's tiles folder, named from the
 * tile's fields, and drops the least recently used files when refreshed. The memory cache holds
 * bitmaps up to a fixed count, evicts the least recently used one and recycles its bitmap. A
 * lookup through removeItem fills in the tile it is given and counts as a use. The combined cache
 * answers from memory before it goes to disk.
 */
package com.solviren.android.maps;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Looper;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The tile caches: raw bytes on disk, bitmaps in memory, and both combined.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class TileCacheTest {
    private Activity activity;

    @Before
    public void setUp() {
        // The activity provides the cache directory used by the disk caches.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private static Tile tile(int x, byte[] data) {
        // Pixel offsets are 256 times the column and row. With x = 2 the disk file is
        // osm_map_3_2_5: source, type, the fifth argument, x, y.
        Tile tile = new Tile(x, 5, x * 256, 5 * 256, 3, "osm", MapType.MAP);
        tile.data = data;
        return tile;
    }

    private static Tile bitmapTile(int x) {
        Tile tile = tile(x, null);
        // A tiny bitmap is enough to track eviction and recycling.
        tile.bitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        return tile;
    }

    @Test
    public void diskCacheKeepsTileBytesUnderTheTileKey() {
        DiskTileCache disk = new DiskTileCache(activity);
        byte[] bytes = {1, 2, 3, 4};
        disk.add(tile(2, bytes));
        // A tile with no bytes is not kept, as the contains check below shows.
        disk.add(tile(3, null));

        assertTrue(new File(activity.getCacheDir(), "tiles/osm_map_3_2_5").isFile());
        assertFalse(disk.contains(tile(3, null)));
        Tile request = tile(2, null);
        // The same request object comes back, with its data read from the file.
        assertSame(request, disk.removeItem(request));
        assertArrayEquals(bytes, request.data);

        // After select, the tile is no longer held and a lookup for it gives null.
        disk.select(request);
        assertFalse(disk.contains(request));
        assertNull(disk.removeItem(tile(2, null)));
    }

    @Test
    public void diskCacheRefreshDropsTheLeastRecentlyUsed() {
        DiskTileCache disk = new DiskTileCache(activity);
        // With room for two files, refresh must drop one of the three.
        disk.maxFiles = 2;
        for (int x = 0; x < 3; x++) {
            disk.add(tile(x, new byte[]{(byte) x}));
            // Modification times of 1e6, 2e6 and 3e6 ms make tile 0 the oldest by its file alone.
            new File(activity.getCacheDir(), "tiles/osm_map_3_" + x + "_5").setLastModified(1000000L * (x + 1));
        }
        // Reading tile 0 makes it the most recently used, so tile 1 is the oldest.
        disk.removeItem(tile(0, null));

        // Tile 1 goes, because reading tile 0 made it the most recently used.
        disk.refresh();

        assertTrue(disk.contains(tile(0, null)));
        assertFalse(disk.contains(tile(1, null)));
        assertTrue(disk.contains(tile(2, null)));
    }

    @Test
    public void memoryCacheEvictsTheLeastRecentlyUsedBitmapAndRecyclesIt() {
        // Room for two bitmaps.
        TileBitmapCache memory = new TileBitmapCache(2);
        Tile first = bitmapTile(0);
        Tile second = bitmapTile(1);
        memory.add(first);
        memory.add(second);
        // Reading tile 0 makes the second tile the least recently used, and it is still kept
        // afterwards.
        memory.removeItem(tile(0, null));

        memory.add(bitmapTile(2));
        // Any work posted to the main looper runs before the bitmaps' recycled state is checked.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(memory.contains(first));
        assertFalse(memory.contains(second));
        assertTrue(second.bitmap.isRecycled());
        assertFalse(first.bitmap.isRecycled());
    }

    @Test
    public void combinedCacheLooksInMemoryBeforeDisk() {
        TileCache cache = new TileCache(activity);
        Tile stored = bitmapTile(4);
        stored.data = new byte[]{9, 9};
        // Adding to the combined cache stores both the bitmap and the bytes.
        cache.add(stored);

        Tile fromMemory = cache.cacheFor(Layer.ALL).removeItem(tile(4, null));
        assertSame(stored.bitmap, fromMemory.bitmap);
        // No bytes on the result shows it came from memory alone.
        assertNull(fromMemory.data);

        // With memory emptied, the next lookup has to fall through to disk.
        cache.cacheFor(Layer.MEMORY).clear();
        Tile fromDisk = cache.removeItem(tile(4, null));
        assertNull(fromDisk.bitmap);
        // The disk copy brings back only the bytes, with no bitmap.
        assertArrayEquals(new byte[]{9, 9}, fromDisk.data);
    }
}
