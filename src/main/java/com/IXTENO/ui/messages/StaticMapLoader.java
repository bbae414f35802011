/*
 * Downloads a static map image for a location on a background thread and shows it in an ImageView.
 * doInBackground sizes the request from the view and the screen metrics, then fetches and decodes
 * the image. onPostExecute runs on the UI thread, caches the drawable under the location id and
 * sets it on the view. Any failure yields null, which leaves the view as it was.
 */
package com.IXTENO.ui.messages;

import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.util.DisplayMetrics;
import android.widget.ImageView;

import com.IXTENO.Alaska;
import com.IXTENO.model.ImageResult;
import com.IXTENO.model.LocationInfo;
import com.IXTENO.util.StreamUtils;
import com.IXTENO.util.image.ImageWorker;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;

public final class StaticMapLoader extends AsyncTask {

    private final LocationInfo message;
    private final ImageView target;
    private final int zoom;
    private final ImageWorker imageCache;
    private final Resources resources;

    @Override
    protected final Object doInBackground(Object[] params) {
        return loadMapImage();
    }

    @Override
    protected final void onPostExecute(Object obj) {
        BitmapDrawable drawable = (BitmapDrawable) obj;
        super.onPostExecute(drawable);

        if (drawable != null) {
            // The location id key here is the same one LocationUpdater looks up before starting a
            // download.
            if (imageCache != null && imageCache.imageCache != null) {
                imageCache.imageCache.put(message.id, new ImageResult(drawable));
            }
            target.setImageDrawable(drawable);
        }
    }

    public StaticMapLoader(LocationInfo locationInfo, ImageView imageView, ImageWorker imageWorker, Resources resources) {
        message = locationInfo;
        target = imageView;
        zoom = 16;
        imageCache = imageWorker;
        this.resources = resources;
    }

    private BitmapDrawable loadMapImage() {
        DisplayMetrics metrics = Alaska.getInstance().getApplicationContext().getResources().getDisplayMetrics();
        com.nostra13.universalimageloader.core.assist.ImageSize imageSize = com.nostra13.universalimageloader.utils.ImageSizeUtils.defineTargetSizeForView(target, metrics.widthPixels, metrics.heightPixels);

        // A zero width or height means there is no usable target size, so no request is made.
        if (imageSize.getHeight() > 0 && imageSize.getWidth() > 0) {
            // Zoom 16 and scale=2 request a double-density image at the target's pixel size, so a
            // 300x200 target asks for size=300x200.
            String url = "http://maps.googleapis.com/maps/api/staticmap?center=" + message.latitude + "," + message.longitude
                    + "&zoom=" + zoom + "&size=" + imageSize.getWidth() + "x" + imageSize.getHeight() + "&scale=2&markers=color:purple|"
                    + message.latitude + "," + message.longitude + "&sensor=true";
            BitmapDrawable drawable = null;

            try {
                java.io.InputStream stream = (new URL(url)).openStream();
                try {
                    drawable = new BitmapDrawable(resources, stream);
                } finally {
                    // The stream is closed even when decoding throws.
                    StreamUtils.closeQuietly(stream);
                }
                return drawable;
            } catch (MalformedURLException e) {
                // A malformed URL returns the drawable, which is still null; an I/O error returns
                // null.
                return drawable;
            } catch (IOException e) {
                return null;
            }
        } else {
            return null;
        }
    }
}
