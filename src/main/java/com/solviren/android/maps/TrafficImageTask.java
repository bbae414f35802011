/*
 * Downloads one traffic tile image in the background and installs it in the traffic overlay when
 * done. doInBackground fetches and decodes the image and returns null on failure. onPostExecute
 * attaches the image to the tile, clears the overlay's downloading flag and re-requests a queued
 * tile that the new one does not cover. It then sets the image on the overlay's tile layer.
 */
package com.solviren.android.maps;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.util.Log;

import java.io.InputStream;

/**
 * Task for downloading and initializing new traffic images.
 */
final class TrafficImageTask extends AsyncTask {
    /**
     * The tile to download and associate with the image.
     */
    private TrafficTile tile;

    /**
     * An instance of the main TrafficOverlay to update when the download is complete.
     */
    private TrafficOverlay overlay;
    final TrafficOverlay owner;

    public TrafficImageTask(TrafficOverlay owner, TrafficTile tile, TrafficOverlay overlay) {
        this.owner = owner;
        this.overlay = overlay;
        this.tile = tile;
    }

    @Override
    protected final Object doInBackground(Object params[]) {
        return downloadImage();
    }

    private Drawable downloadImage() {
        InputStream inStream = null;
        Drawable drawable = null;
        try {
            inStream = HttpUtil.openStream(tile.url, null);
            // The stream is decoded into a BitmapDrawable; any error, including running out of
            // memory, is logged and leaves drawable null.
            drawable = new BitmapDrawable(inStream);
        } catch (OutOfMemoryError e) {
            Log.e("mq.android.maps.trafficmanager", "OutOfMemoryError in traffic download: " + e.getMessage());
        } catch (Exception e) {
            Log.e("mq.android.maps.trafficmanager", "Error downloading traffic image: " + e.getMessage());
        } finally {
            try {
                // If opening failed, the stream is null and the resulting exception is swallowed
                // here.
                inStream.close();
            } catch (Exception e) {
                // ignore this
            }
        }
        return drawable;
    }


    @Override
    protected final void onPostExecute(Object result) {
        Drawable drawable = (Drawable)result;

        // On a failed download, the tile keeps any image it already had.
        if(tile != null && drawable != null) {
            tile.image = drawable;
        }

        //logic to correctly add image to map
        TrafficOverlay overlay = this.overlay;
        TrafficTile tile = this.tile;
        // Cleared before any early return, so a new download can start.
        overlay.downloading = false;

        if(tile.image == null || overlay.tileOverlay == null) {
            return;
        }

        // An image of 1x1 or smaller is treated as an error response, not traffic data.
        if(tile.image.getIntrinsicWidth() <= 1 && tile.image.getIntrinsicHeight() <= 1) {
            Log.e("mq.android.maps.trafficmanager", "Traffic Error: Try checking your platform API key");
        } else {
            // A tile requested while this one was loading is fetched now only if this tile's
            // bounds do not already contain it.
            if(overlay.pendingTile != null &&
              !tile.bounds.containsBox(overlay.pendingTile.bounds)) {
                overlay.download(overlay.pendingTile.url, overlay.pendingTile.bounds);
            }
            overlay.pendingTile = null;

            // Add the new image to the map
            overlay.currentTile = tile;
            overlay.tileOverlay.setImage(tile.image, tile.bounds);
            if(overlay.mapView != null) {
                overlay.mapView.invalidate();
            }
        }
    }
}
