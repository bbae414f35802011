package com.solviren.android.maps;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.Display;

/**
 * Combines the memory/bitmap cache and the disk cache and gives
 * access to each of them by type.
 */
final class TileCache
 implements TileStore
{
  
	private int cacheSize = 0;

	// transient memory/bitmap cache
	private TileStore memoryCache;

	// disk storage cache
	private TileStore diskCache;

	public TileCache(final Context context) {

      // The context must be an Activity or the cast fails. resize() builds the memory cache before
      // the disk cache exists.
      final Display display = ((Activity)context).getWindowManager().getDefaultDisplay();
      resize(display.getHeight(), display.getWidth());

      this.diskCache = new DiskTileCache(context);
    }

	/**
	 * Get the specified {@link TileStore}.
	 * @param type Requested type.
	 * @return The requested cache, this cache for the combined type, or null if no such type.
	 */
	public final TileStore cacheFor(final int type)
	{
		// ALL returns this combined cache, and an unknown type returns null.
		TileStore cache = this;
		if (Layer.DISK == type) {
			cache = this.diskCache;
		} else if (Layer.MEMORY == type) {
			cache = this.memoryCache;
		} else if (Layer.ALL != type) {
			cache = null;
		}
		return cache;
	}

	/**
	 * Add the tile to both caches.
	 * @param t Tile to add.
	 */
	public final void add(final Tile t) {
		this.memoryCache.add(t);
		this.diskCache.add(t);
	}

	/**
	 * Looks the tile up in the memory cache, then in the disk cache.
	 * @param aTile Tile to look up.
	 * @return The tile found, or null if not found.
	 */
	public final Tile removeItem(final Tile aTile) {
		// Memory is checked before disk, so a tile held in both comes from memory.
		Tile tile = this.memoryCache.removeItem(aTile);
		if (tile == null) {
			tile = this.diskCache.removeItem(aTile);
		}
		return tile;
	}

	/**
	 * Passes the tile to both caches, then recycles its bitmap.
	 * @param t Tile to pass on.
	 */
	public final void select(final Tile t) {
		// Both caches see the tile before its bitmap is recycled. Afterwards hasData() holds only
		// through raw bytes.
		this.cacheFor(Layer.MEMORY).select(t);
		this.cacheFor(Layer.DISK).select(t);
	   if (t.bitmap != null && !t.bitmap.isRecycled()) {
	        t.bitmap.recycle();
	    }
	}


	public final boolean contains(final Tile aTile) {
		return this.cacheFor(Layer.MEMORY).contains(aTile)
			|| this.cacheFor(Layer.DISK).contains(aTile);
	}

	public final void clear() {
		this.cacheFor(Layer.MEMORY).clear();
		this.cacheFor(Layer.DISK).clear();
	}

	public final void refresh() {
		this.diskCache.refresh();
		// Both references are null after this, so add, removeItem and contains must not run until
		// the caches are replaced.
		this.diskCache = null;
		this.memoryCache.refresh();
		this.memoryCache = null;
	}
    /**
     * resizes the in-memory cache.
     * @param height of map
     * @param width of map
     */
    public final void resize(final int height, final int width)
    {
      //calculate the new cache size in number of tiles.
      //we add two tiles to each side to account for both scrolling and half tiles.
      final int hTiles = (width / 256) + 2;
      final int vTiles = (height / 256) + 2;
      // Integer division. A 480x800 screen gives (1+2)*(3+2)=15 tiles and a factor of 2, so 30. A
      // 1080x1920 screen gives 6*9=54 tiles and a factor of 1.1, so 59.
      final int newCacheSize = hTiles * vTiles;

      //by default use a cache of twice the number of tiles on screen
      float factor = 2.0f;
      if ((newCacheSize > 25)&&(newCacheSize < 50))
      {
        factor = 1.5f;
      }
      else if (newCacheSize >= 50)
      {
        factor = 1.1f;
      }
      
      //make cache bigger by factor
      int nCacheSize = (int)(factor * newCacheSize);
      
      Log.d("com.solviren.android.maps.tilecacher", "setting cache size to:" + nCacheSize);

      // The cache only grows. A rebuild refreshes the old memory cache and starts the new one
      // empty.
      if (nCacheSize > this.cacheSize) {
        synchronized (this) {
          Log.d("com.solviren.android.maps.tilecacher", "setting cache size to:" + nCacheSize);
          this.cacheSize = nCacheSize;
          if (this.memoryCache != null) {
            this.memoryCache.refresh();
          }
          this.memoryCache = new TileBitmapCache(this.cacheSize);
        }
      }
    }

}
