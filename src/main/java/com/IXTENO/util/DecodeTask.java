package com.IXTENO.util;

import android.os.AsyncTask;

import com.IXTENO.Alaska;
import com.IXTENO.BbmLog;
import com.IXTENO.model.ImageResult;

import java.io.IOException;
import java.net.URL;

/**
 * Fetches image bytes through its owner's queue and decodes them into an ImageResult off the UI
 * thread.
 */
final class DecodeTask extends AsyncTask<Void, Void, ImageResult> {

    private final CachedUrlLoader owner;
    private final URL url;
    private final DrawableCallback callback;

    //called when decodeImage is completed, on the UI thread
    @Override
    protected final void onPostExecute(final ImageResult result) {
        if (callback != null) {
            callback.onLoaded(result);
        }
    }

    public DecodeTask(CachedUrlLoader owner, URL url, final DrawableCallback callback) {
        this.owner = owner;
        this.url = url;
        this.callback = callback;
    }

    /**
     * Loads the content of an url and returns the result as an ImageResult object.
     *
     * @return ImageResult decoded from the contents, or null if nothing could be fetched.
     */
    private ImageResult decodeImage() {
        // byte array of the image content
        byte[] imageBuffer = null;

        try {
            // Only IOException is caught. A failed fetch and a dropped request both end as a null
            // ImageResult, which onLoaded receives.
            imageBuffer = owner.fetchBytes(url);
        } catch (IOException io) {
            BbmLog.logError(io);
        }

        ImageResult adImg = null;
        if (imageBuffer != null) {
            // Resources come from Alaska.getInstance(), not from the requesting activity.
            adImg = new ImageResult(Alaska.getInstance().getResources(), imageBuffer);
        }

        return adImg;
    }


    @Override
    protected final ImageResult doInBackground(final Void... params) {
        return decodeImage();
    }
}
