package com.IXTENO.util.image;

import android.annotation.TargetApi;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.util.LruCache;

import com.IXTENO.model.ImageResult;
import com.IXTENO.util.RecyclingBitmapDrawable;
import com.IXTENO.util.ToastUtil;

import java.lang.ref.SoftReference;
import java.lang.ref.WeakReference;
import java.util.HashSet;

/**
 * This class holds our bitmap memory cache.
 *
 */
public final class ImageCache {

    /**
     * This is static, so each create() call replaces the activity seen by every instance.
     */
    private static WeakReference<Activity> activityRef;

    private CacheParams config;

    static final Bitmap.CompressFormat compressFormat = Bitmap.CompressFormat.JPEG;

    // Memory Cache
    private LruCache<String, ImageResult> memoryCache;

    // Bitmaps available for reuse
    HashSet<SoftReference<Bitmap>> reusableBitmaps;

    private ImageCache(final CacheParams cacheParams) {



        this.config = cacheParams;

        // The reuse pool exists only where bitmap reuse is supported; otherwise it stays null.
        if (ToastUtil.supportsBitmapReuse()) {
            this.reusableBitmaps = new HashSet<>();
        }

        // Set up our memory cache

        memoryCache = new LruCache<String, ImageResult>(this.config.memCacheSize) {

            /**
             * Measure item size in kilobytes, the unit of memCacheSize, rather than units which is
             * more practical for a bitmap cache
             */
            @Override
            protected int sizeOf(final String key, final ImageResult bitmap) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    Bitmap shown = bitmapOf(bitmap);
                    // An image that is not a bitmap, such as a GIF, counts its encoded bytes. An
                    // image under 1 KB counts as 1.
                    int bytes = shown == null ? bitmap.toBytes().length : ImageCache.sizeOf(shown);
                    return Math.max(1, bytes / 1024);
                } else {
                    // This is a different unit: kilo-pixels rather than kilobytes. Example: 1024x1024
                    // gives 1024.
                    return (bitmap.drawable.getIntrinsicWidth() * bitmap.drawable.getIntrinsicHeight()) / 1024;
                }
            }

            @Override
            protected void entryRemoved(final boolean evicted, final String key, final ImageResult oldValue, final ImageResult newValue) {
                // Only evictions feed the reuse pool; replacements and explicit removals do not.
                // Soft references let GC reclaim pooled bitmaps under memory pressure.
                if (evicted) {
                    if (ToastUtil.supportsBitmapReuse()) {
                        if (oldValue instanceof RecyclingBitmapDrawable) {
                            ((RecyclingBitmapDrawable) oldValue).setInUse(false);
                            reusableBitmaps.add(new SoftReference<>(bitmapOf(oldValue)));
                        }
                    }
                }
            }
        };
    }

    /**
     * Returns null when no activity is given.
     */
    public static ImageCache create(final CacheParams cacheParams, final Activity activity) {

        // Callers must handle a null cache.
        if (activity == null) {
            return null;
        }

        activityRef = new WeakReference<>(activity);

        return new ImageCache(cacheParams);
    }

    /**
     * Put item into cache
     *
     * @param data The identifier to the item in the cache
     */
    public final void put(final String data, final ImageResult value) {
        if (data == null || value == null) {
            return;
        }
        if (memoryCache == null) {
            return;
        }

        // Marked in use while cached; eviction clears the mark again.
        if (value instanceof RecyclingBitmapDrawable) {
            ((RecyclingBitmapDrawable) value).setInUse(true);
        }
        memoryCache.put(data, value);
    }

    /**
     * Get item from cache
     *
     * @param data The identifier to the requested item
     * @return May return null when the key does not exist
     */
    public final ImageResult get(final String data) {
        if (memoryCache != null) {
            return memoryCache.get(data);
        }

        return null;
    }

    public final void clearForActivity(Activity activity) {
        if (activity != null && activityRef.get() != null) {
            // Only the activity that created the cache can clear it.
            if (activityRef.get().equals(activity)) {
                activityRef.clear();
                clear();
            }
        }
    }

    /**
     * Clears the cache
     */
    public final void clear() {
        if (memoryCache != null) {
            // evictAll reports each entry as evicted, so entries are pooled and then the pool is
            // emptied right after.
            memoryCache.evictAll();
            if (reusableBitmaps != null) {
                reusableBitmaps.clear();
            }
        }
    }

    /**
     * The bitmap the image shows, or null for an image that is not a bitmap.
     */
    private static Bitmap bitmapOf(final ImageResult image) {
        final BitmapDrawable drawable = image.getBitmapDrawable();
        return drawable == null ? null : drawable.getBitmap();
    }

    /**
     * Get the size in bytes of a bitmap.
     *
     * @param bitmap
     * @return size in bytes
     */
    @TargetApi(12)
    public static int sizeOf(final Bitmap bitmap) {
        // Both branches give the byte count: getByteCount from API 12, row bytes times height
        // before it.
        if (ToastUtil.supportsByteCount()) {
            return bitmap.getByteCount();
        } else {
            // Pre HC-MR1
            return bitmap.getRowBytes() * bitmap.getHeight();
        }
    }
}
