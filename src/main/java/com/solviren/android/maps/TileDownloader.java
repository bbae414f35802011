/*
 * Queues map tiles for download and spreads them across a fixed number of worker threads. put
 * records requests in an insertion-ordered map keyed by tile key. trim compares that map with the
 * set of keys already in flight, restarts workers when the two have drifted apart, refills the
 * workers to threadCount, and hands out the queued tiles round-robin before waking every worker.
 * onTileDownloaded removes a finished tile's key from the in-flight set and passes tiles that
 * match the view's current zoom and map type to the MapView. clear tears everything down,
 * including the lazily created HTTP pool.
 */
package com.solviren.android.maps;

import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

final class TileDownloader implements TileSink {
   private int threadCount;
   volatile HttpFetcher threadPool;
   private ArrayList<TileLoaderThread> workers;
   private NetworkStateHandler networkListener;
   private Map<String, Tile> pendingTiles;
   /**
    * Keys of tiles in flight; the synchronized set lets worker threads change it while trim reads
    * it.
    */
   Set<String> pendingKeys;
   MapView mapView;
   TileCache tileCacher;
   boolean enabled;

   /**
    * Static helper that records a tile's key as in flight.
    */
   static void addPendingKey(TileDownloader downloader, Tile tile) {
      downloader.pendingKeys.add(tile.key);
   }

   public TileDownloader(MapView mapView, TileCache tileCacher) {
      this.threadCount = 2;
      this.pendingKeys = Collections.synchronizedSet(new HashSet());
      this.threadPool = null;
      this.workers = null;
      this.enabled = true;
      this.networkListener = new NetworkStateHandler(this);
      this.mapView = mapView;
      this.tileCacher = tileCacher;
      // LinkedHashMap keeps request order, so trim hands out tiles first-requested first. A
      // repeated key replaces the tile but keeps its original position.
      this.pendingTiles = new LinkedHashMap(30);
      this.workers = new ArrayList();
      // The initial value comes from the current connectivity; the registered networkListener is
      // the only other thing here that refers to this downloader.
      this.enabled = NetworkConnectivityMonitor.isNetworkAvailable();
      EventRegistry.register(this.networkListener);
      for(int i = 0; i < this.threadCount; ++i) {
         TileLoaderThread w = new HttpTileDownloader(this);
         this.workers.add(w);
         w.start();
      }

   }

   @Override
   public final void clear() {
      this.pendingTiles.clear();
      this.pendingKeys.clear();
      Iterator workerIterator = this.workers.iterator();

      while(workerIterator.hasNext()) {
         TileLoaderThread w = (TileLoaderThread)workerIterator.next();
         w.shutdown();
      }

      this.workers.clear();
      EventRegistry.unregister(this.networkListener);
      // After this call, tileCacher and mapView are null; onTileDownloaded checks mapView and does
      // nothing then.
      this.tileCacher = null;
      if(this.threadPool != null) {
         HttpFetcher pool = this.threadPool;
         if(pool.httpClient != null) {
            IdleConnectionMonitor monitor = pool.idleMonitor;
            // The stop flag is set before the wake-up, so the monitor sees the flag when notifyAll
            // wakes it.
            monitor.stopRequested = true;
            synchronized(monitor) {
               monitor.notifyAll();
            }

            pool.connectionManager.shutdown();
            pool.idleMonitor = null;
            pool.connectionManager = null;
            pool.httpClient = null;
         }
      }

      this.mapView = null;
   }

   @Override
   public final void flush() {
      // Drops only requests not yet handed out; in-flight keys and worker queues are left alone.
      this.pendingTiles.clear();
   }

   public final void onTileDownloaded(Tile tile) {
      // Done first, so a tile that arrives with no data still stops counting as in flight.
      this.removePending(tile);
      if(!tile.hasData()) {
         Log.d("mq.maps.downloader", "no bytes for tile:" + tile.url);
      } else if(this.mapView != null) {
         MapView mapView = this.mapView;
         // A tile is accepted only when its zoom equals the view's zoom and both it and the
         // provider are MAP, or both are some other type.
         if(mapView.tileProvider != null && tile.zoomLevel == mapView.zoomLevel
               && (mapView.tileProvider.getMapType() == MapType.MAP ? tile.mapType == MapType.MAP : tile.mapType != MapType.MAP)) {
            if(tile.bitmap != null && !tile.bitmap.isRecycled()) {
               mapView.postInvalidate();
            } else {
               mapView.layerManager.getLayer(Layer.TILES).addTile(tile);
            }
         }

      }
   }

   @Override
   public final void put(Tile tile) {
      String key = tile.key;
      if(this.tileCacher == null) {
         Log.d("mq.maps.downloader", "TileCacher is null. DOH!");
      }

      // The tile is queued even when tileCacher is null; only a log line marks that case.
      this.pendingTiles.put(key, tile);
   }

   @Override
   public final void release() {
      this.flush();
   }

   final void removePending(Tile tile) {
      this.pendingKeys.remove(tile.key);
   }

   @Override
   public final void trim() {
      int pending = this.pendingKeys.size();
      int requested = this.pendingTiles.size();
      // With nothing requested, trim does nothing at all, not even replacing dead workers.
      if(requested != 0) {
         // count the tiles that are both pending and requested
         int overlap = 0;
         Iterator requestIterator = this.pendingTiles.entrySet().iterator();

         while(requestIterator.hasNext()) {
            Map.Entry entry = (Map.Entry)requestIterator.next();
            Tile queuedRequest = (Tile)entry.getValue();
            int count = overlap;
            if(this.pendingKeys.contains(queuedRequest.key)) {
               count = overlap + 1;
            }

            overlap = count;
         }

         // if the requested and pending tiles differ by too much...
         if(requested - overlap + (pending - overlap) > (int)(requested * 1.25)) {
            // destroy all worker threads
            Iterator workerIterator = this.workers.iterator();

            while(workerIterator.hasNext()) {
               TileLoaderThread w = (TileLoaderThread)workerIterator.next();
               if(w.isAlive()) {
                  w.shutdown();
               }

               workerIterator.remove();
            }

            this.pendingKeys.clear();
         }

         // drop worker threads that are no longer alive and empty the queues
         int missingWorkers = this.threadCount;
         Iterator iterator = this.workers.iterator();

         while(iterator.hasNext()) {
            TileLoaderThread w = (TileLoaderThread)iterator.next();
            if(w.isAlive()) {
               --missingWorkers;
            } else {
               iterator.remove();
            }

            w.tileQueue.clear();
         }

         // create any needed worker threads
         if(missingWorkers > 0) {
            TileLoaderThread w;
            for(int i = 0; i < missingWorkers; ++i) {
               w = new HttpTileDownloader(this);
               this.workers.add(w);
               w.start();
            }
         }

         // start downloading new set of tiles
         iterator = this.pendingTiles.entrySet().iterator();

         TileLoaderThread w;
         for(int index = 0; iterator.hasNext(); ++index) {
            Tile tile = (Tile)((Map.Entry)iterator.next()).getValue();
            // Round-robin by threadCount: tiles 0, 1, 2 go to workers 0, 1, 0. iterator.remove
            // empties pendingTiles as the tiles are handed out.
            w = this.workers.get(index % this.threadCount);
            w.tileQueue.add(tile);
            iterator.remove();
         }

         Iterator workerIterator = this.workers.iterator();

         while(workerIterator.hasNext()) {
            w = (TileLoaderThread)workerIterator.next();
            w.wake();
         }

      }
   }

   /**
    * Double-checked lazy creation on the volatile field, so concurrent callers share one
    * HttpFetcher sized by threadCount.
    */
   final HttpFetcher getThreadPool() {
      if(this.threadPool == null) {
         synchronized(this) {
            if(this.threadPool == null) {
               this.threadPool = new HttpFetcher(this.threadCount, this.threadCount);
            }
         }
      }

      return this.threadPool;
   }
}
