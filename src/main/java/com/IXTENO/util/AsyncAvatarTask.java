package com.IXTENO.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.AsyncTask;

import com.IXTENO.BbmLog;
import com.IXTENO.model.ImageResult;
import com.IXTENO.util.image.ImageCache;
import com.IXTENO.util.image.ImageUtils;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * Loads one image off the main thread from a file path, a "file://" url or an http(s) url, and
 * shows it by setting it into the observable value it was built with. Subclasses change how the
 * result is shown by overriding showImage.
 */
public class AsyncAvatarTask extends AsyncTask<String, Void, Object> {
    protected final Context context;
    private final ObservableValue<ImageResult> value;
    private final int width;
    private final int height;
    private final ImageCache imageCache;

    public AsyncAvatarTask(Context context) {
        this(context, null);
    }

    public AsyncAvatarTask(Context context, ObservableValue value) {
        this(context, value, 0, 0, null);
    }

    /**
     * A task that decodes the image scaled to fit width and height, looking it up first in and
     * decoding it through the given cache.
     */
    public AsyncAvatarTask(Context context, ObservableValue value, int width, int height, ImageCache imageCache) {
        this.context = context;
        this.value = value;
        this.width = width;
        this.height = height;
        this.imageCache = imageCache;
    }

    /**
     * Returns the ImageResult of the first source, or null when it can't be read or decoded.
     */
    @Override
    protected Object doInBackground(String... sources) {
        String source = sources[0];
        if (source == null || isCancelled()) {
            return null;
        }
        if (imageCache != null) {
            ImageResult cached = imageCache.get(source);
            if (cached != null) {
                return cached;
            }
        }
        try {
            if (source.startsWith("http://") || source.startsWith("https://")) {
                InputStream in = new URL(source).openStream();
                try {
                    return new ImageResult(context.getResources(), StreamUtils.readBytes(in, -1));
                } finally {
                    StreamUtils.closeQuietly(in);
                }
            }
            String path = FileCopier.resolvePath(source);
            if (width > 0 && height > 0) {
                Bitmap bitmap = ImageUtils.decodeScaledBitmap(path, new Point(width, height), imageCache);
                return bitmap != null ? new ImageResult(context.getResources(), bitmap) : null;
            }
            return new ImageResult(context.getResources(), FileCopier.readBytes(path));
        } catch (IOException e) {
            BbmLog.logError(e);
        } catch (OutOfMemoryError e) {
            BbmLog.logError(e);
        }
        return null;
    }

    @Override
    protected void onPostExecute(Object result) {
        showImage((ImageResult) result);
    }

    /**
     * Sets a loaded image into the value; a null result leaves the value as it is.
     */
    protected void showImage(ImageResult result) {
        if (result != null && value != null) {
            value.set(result);
        }
    }
}
