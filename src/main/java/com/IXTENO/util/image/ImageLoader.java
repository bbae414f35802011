package com.IXTENO.util.image;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.IXTENO.Alaska;
import com.IXTENO.BbmLog;
import com.IXTENO.model.ImageResult;
import com.IXTENO.ui.GifDrawable;
import com.IXTENO.ui.ObservingImageView;
import com.IXTENO.util.FileCopier;
import com.IXTENO.util.StreamUtils;
import com.IXTENO.util.StringUtil;
import com.IXTENO.util.ToastUtil;

import java.net.URL;
import java.net.URLConnection;

/**
 * Loads an image from a file:// path or a URL and decodes it to the target size.
 *
 */
@Deprecated
public final class ImageLoader extends ImageFetcher {

    public boolean downsample = true;

    /**
     * Set the dimensions, in pixels, of the target size for the images.
     * Bitmap generation is based off these values and hence bitmaps that don't conform to these dimensions will be scaled
     */
    public ImageLoader(final Activity context, final int imageSize) {
        super(context, imageSize, imageSize);
    }

    public ImageLoader(final Activity context, final int imageWidth, final int imageHeight) {
        super(context, imageWidth, imageHeight);
    }

    @Override
    protected final ImageResult processBitmap(String path, final int width, final int height, final ImageView.ScaleType scaleType) {
        int w;
        int h;
        // A non-positive requested size falls back to the loader's configured size. If that is
        // also non-positive, nothing is decoded and null is returned.
        if (width <= 0 || height <= 0) {
            w = imageWidth;
            h = imageHeight;
        } else {
            w = width;
            h = height;
        }
        if (w <= 0 || h <= 0) {
            return null;
        }
        try {
            if (path.startsWith("file://")) {
                path = new URL(path).toURI().getPath();
                final byte[] file = FileCopier.readBytes(path);
                // GIF bytes skip bitmap decoding and sampling so that every frame is kept.
                if (ImageUtils.isAnimatedGif(file)) {
                    return new ImageResult(GifDrawable.decode(file));
                }
                // Resources come from the weakly held activity. Once that activity is collected,
                // the decoded image is dropped and null is returned.
                if (activityRef.get() == null || activityRef.get().getResources() == null) {
                    return null;
                }
                return new ImageResult(activityRef.get().getResources(), decodeBitmap(file, w, h, imageCache, memoryCacheEnabled, downsample));
            }
            byte[] data;
            final URLConnection urlConnection = new URL(path).openConnection();
            // The content length is only a size hint; it is -1 when the server does not send one.
            data = StreamUtils.readBytes(urlConnection.getInputStream(), urlConnection.getContentLength());

            if (ImageUtils.isAnimatedGif(data)) {
                return new ImageResult(GifDrawable.decode(data));
            }
            if (activityRef.get() == null || activityRef.get().getResources() == null) {
                return null;
            }
            return new ImageResult(activityRef.get().getResources(), decodeBitmap(data, w, h, this.imageCache, memoryCacheEnabled, downsample));
        } catch (java.lang.OutOfMemoryError e) {
            BbmLog.logErrorWithException(e, "Couldn't process path %s, out of memory", path);
            // Emptying the memory cache frees cached bitmaps for later loads. This call still
            // returns null.
            if (imageCache != null) {
                imageCache.clear();
            }
        } catch (Exception e) {
            BbmLog.logErrorWithException(e, "Couldn't process path %s", path);
        }
        return null;
    }

    @Override
    protected final void setImageWithFade(final ImageView imageView, final ImageResult result) {
        if (result != null) {
            super.setImageWithFade(imageView, result);
            if (imageView instanceof ObservingImageView) {
                // Only ObservingImageView gets the extra 150 ms alpha animation from 0 to 1.
                ObjectAnimator.ofFloat(imageView, "alpha", 0.0f, 1.0f).setDuration(150L).start();
            }
        }
    }

    /**
     * Efficiently create a bitmap using the raw bytes obtained through
     * networking, decoding, disk, etc.
     *
     * @param data        the raw byte array used to create the bitmap
     * @param width       the target width of the decoded bitmap
     * @param height      the target height of the decoded bitmap
     * @param imageCache  an image cache to obtain reusable bitmaps
     * @param reuse       tries to reuse a cached bitmap if set to true
     * @param downsampled downsamples the image if set to true
     * @return a bitmap created from the raw byte array
     */
    public static Bitmap decodeBitmap(final byte[] data, final int width, final int height, final ImageCache imageCache, final boolean reuse, final boolean downsampled) throws java.io.IOException {

        // First decode with inJustDecodeBounds=true to check dimensions
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // With inJustDecodeBounds set, this fills outWidth, outHeight and outMimeType without
        // allocating pixels.
        BitmapFactory.decodeByteArray(data, 0, data.length, options);
        options.inSampleSize = 1;
        if (downsampled) {
            options.inSampleSize = computeSampleSize(options.outWidth, options.outHeight, width, height);
        }

        if (reuse && ToastUtil.supportsBitmapReuse()) {
            if (!"image/gif".equals(options.outMimeType)) {
                ImageUtils.applyInBitmap(options, imageCache);
            }
        }

        // A bitmap must be mutable to be handed out later as inBitmap.
        options.inMutable = true;
        // Decode bitmap with inSampleSize set
        options.inJustDecodeBounds = false;
        if (!StringUtil.isBlank(options.outMimeType) && options.outMimeType.equals("image/jpeg")) {
            // JPEGs carry no alpha, so RGB_565 halves the bytes per pixel. Dithering softens
            // banding from the lower colour depth.
            options.inPreferredConfig = Bitmap.Config.RGB_565;
            options.inDither = true;
        }

        if (ImageUtils.isLowMemory()) {
            // This runs last so its settings override the config chosen above.
            options = ImageUtils.withLowMemoryConfig(options);
        }
        Bitmap bitmap = null;
        try {
            try {
                bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, options);
            } catch (java.lang.OutOfMemoryError e) {
                BbmLog.logError(e);
                if (imageCache != null) {
                    imageCache.clear();
                    // Retried once after freeing cached bitmaps. Without a cache, the error is
                    // only logged and the finally block tries again.
                    bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, options);
                }
            } catch (Exception e) {
                BbmLog.logError(e);
            }
        } finally {
            // Retry without a reused bitmap when decoding failed
            if (bitmap == null) {
                // An inBitmap that cannot hold the decoded image makes decoding fail, so the final
                // attempt decodes into a fresh bitmap.
                options.inBitmap = null;
                bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, options);
            }
        }
        return bitmap;
    }

    /**
     * Loads the image at the configured size when one is set.
     */
    @Override
    public final void loadImage(final String uri, final ImageView imageView) {
        // Both configured dimensions must be positive for a sized load; otherwise the base class
        // chooses the size.
        if (imageHeight > 0 && imageWidth > 0) {
            super.loadImageAtSize(uri, imageView, imageWidth, imageHeight);
        } else {
            super.loadImage(uri, imageView);
        }
    }

    /**
     * Calculate the ratio used to decode the stream of data into a Bitmap,
     * which downsamples the image if it is bigger than what will actually be
     * displayed.
     *
     * @return The power of 2 - downsample ratio
     */
    private static int computeSampleSize(final int width, final int height, final int reqWidth, final int reqHeight) {

        int inSampleSize = 1;
        // A zero source size means the bounds decode failed. Zero on either side means no sampling
        // is done.
        if (width == 0 || height == 0 || reqHeight == 0 || reqWidth == 0) {
            return inSampleSize;
        }

        final int maxSize = ImageUtils.getMaxBitmapDimension(Alaska.getInstance());

        // Keep both dimensions within the maximum bitmap size
        while ((height / inSampleSize) > maxSize || (width / inSampleSize) > maxSize) {
            inSampleSize *= 2;
        }

        // This starts from the limit-based value, so the result never drops below it. Example:
        // 4000x3000 to 500x500 halves to 2000x1500, and steps 1→2→4 stop at 4 (500 > 500 fails),
        // giving a 1000x750 bitmap.
        if (height > reqHeight || width > reqWidth) {

            // Half of the height and width
            final int halfHeight = height / 2;
            final int halfWidth = width / 2;

            // Calculate the largest inSampleSize value that is a power of 2 and
            // keeps both
            // half height and half width larger than the requested height and width.
            while ((halfHeight / inSampleSize) > reqHeight && (halfWidth / inSampleSize) > reqWidth) {
                inSampleSize *= 2;
            }

        }

        return inSampleSize;
    }

}
