package com.solviren.android.maps;

import android.graphics.BitmapFactory;
import android.util.Log;

import java.util.Comparator;
import java.util.concurrent.PriorityBlockingQueue;

/**
 * Thread that loads queued tiles and provides methods for decoding,
 * storing and caching them. Consolidating the methods
 * here lets other network-retrieval classes easily access these
 * facilities.
 *
 */
class TileLoaderThread extends Thread implements Comparator{
    final TileDownloader owner;

    ClosableQueue<Tile> tileQueue;

    volatile boolean stopped;


    TileLoaderThread(final TileDownloader owner) {
      // Priority queue with an initial capacity of 50, ordered by compare().
      tileQueue = new ClosableQueue<Tile>(new PriorityBlockingQueue<Tile>(50,this));
      stopped = false;
      this.owner = owner;
    }

    public int compare(Object first, Object second) {
      return this.owner.tileCacher.contains((Tile)second) ? 1 : -1;
    }

    /**
     * The interrupt ends the 1 s sleep in run(), so the stopped flag is seen at once.
     */
    void shutdown() {
      tileQueue.clear();
      stopped = true;
      interrupt();
    }

    /**
     * Decode the tile raw-data into a bitmap
     * @return whether or not the tile bitmap could be created.  If creation
     * fails, usually due to an out-of-memory condition, this call won't overwrite
     * the raw-data in the tile.
     */
    final boolean decodeTile(final Tile tile) {
        boolean result = false;
        // A tile is decoded only once. One that already has a bitmap, or has no raw data, returns
        // false.
        if (this.owner.tileCacher != null && tile.data != null && tile.bitmap == null) {
            try {
                byte[] data = tile.data;
                tile.bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
                result = tile.bitmap != null;
            } catch (OutOfMemoryError e) {
                Log.e("mq.maps.downloader", "constructTile(): " + e.getMessage());
            }
        }
        return result;
    }

    /**
     * Look the tile up in the caches.
     */
    final Tile fetchFromCache(final Tile aTile) {
        // The combined cache checks memory first, then disk.
        return this.owner.tileCacher.cacheFor(Layer.ALL).removeItem(aTile);
    }

    /**
     * Put the decoded tile into the memory cache.
     */
    final void putInMemory(final Tile aTile) {
        if (aTile.bitmap != null && this.owner.tileCacher != null) {
            final TileStore memory = this.owner.tileCacher.cacheFor(Layer.MEMORY);
            if (memory != null) memory.add(aTile);
        }
    }

    /**
     * Put the un-decoded tile into the disk cache, if it's not already in there.
     */
    final void storeTile(final Tile aTile) {
        // Raw bytes are dropped after the disk step, so decodeTile must run before this.
        if (this.owner.tileCacher != null && aTile != null && aTile.data != null) {
            final TileStore l = this.owner.tileCacher.cacheFor(Layer.DISK);
            if (l != null && !l.contains(aTile)) {
                l.add(aTile);
            }

            //free memory even if not added (previously cached)
            aTile.data = null;
        }
    }

    @Override
    public void run() {
      // Runs until stopped
      while (!stopped) {
        try {
          // Non-blocking. Each pass handles at most one tile, then sleeps 1 s.
          final Tile t = tileQueue.poll();
          if (t != null) {
              TileDownloader.addPendingKey(this.owner, t);
               try {
                boolean successfulDecode = false;
                if (this.owner.tileCacher != null) {

                    //check the caches.
                    final Tile cached = fetchFromCache(t);
                    // Goes to the network only when no cache holds data for this tile.
                    if (cached == null || !cached.hasData())
                    {
                      // Download from network
    	                t.data = t.data = this.owner.getThreadPool().fetchBytes(t.url);
                    }

                    successfulDecode = decodeTile(t);
                    if (successfulDecode) {
                      putInMemory(t);
                      storeTile(t);
                      this.owner.onTileDownloaded(t);
                    }
                }
              } catch (final Exception e) {
                Log.d("mq.maps.downloader", "Exception ", e);
              } catch (OutOfMemoryError oome) {
                Log.d("mq.maps.downloader", "Out of memory ", oome);
              } finally {               
                // Runs for every polled tile, even after an exception or OutOfMemoryError, so the
                // owner's pending set is always released.
                MapView mapView = owner.mapView;
                if(!t.hasData() && mapView != null) { mapView.onTileLoadFailed(); }
                owner.removePending(t);
              }
          }
          Thread.sleep(1000);
        } catch (final InterruptedException e1) {
          // Thread sleep interrupted from outside
        }
      }
    }

    /**
     * Called when tiles are queued; does nothing here.
     */
    public void wake() {
    }
}
