package com.IXTENO.util.image;

import android.util.LruCache;

import com.IXTENO.BbmLog;
import com.IXTENO.model.ImageResult;
import com.IXTENO.ui.GifDrawable;
import com.IXTENO.util.RecyclingBitmapDrawable;
import com.IXTENO.util.ToastUtil;

import java.lang.ref.SoftReference;

/**
 * Memory cache keyed by the image data string. Entry weights from sizeOf are in kilobytes, so
 * maxSize must also be given in kilobytes.
 */
final class MemCache extends LruCache<String, ImageResult> {

  final ImageCache imageCache;

  MemCache(ImageCache imageCache, int maxSize) {
    super(maxSize);
    this.imageCache = imageCache;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  protected final void entryRemoved(boolean evicted, String key, ImageResult oldValue,
                                    ImageResult newValue) {
    // The cached value's bitmap is offered for reuse only when bitmap reuse is supported and the
    // value holds a BitmapDrawable.
    if (oldValue instanceof RecyclingBitmapDrawable) {
      // The removed entry is a recycling drawable, so notify it
      // that it has been removed from the memory cache
      ((RecyclingBitmapDrawable) oldValue).setInUse(false);
    } else if (ToastUtil.supportsBitmapReuse() && oldValue.getBitmapDrawable() != null) {
      // The removed entry is a standard BitmapDrawable; keep its bitmap for reuse
      imageCache.reusableBitmaps.add(
        new SoftReference<>(oldValue.getBitmapDrawable().getBitmap()));
    }
  }

  @Override
  protected final int sizeOf(String key, ImageResult value) {
    // Starts at 1 so an entry never weighs zero. LruCache throws on negative sizes, and
    // zero-weight entries would never count toward maxSize.
    int size = 1;
    if (value != null) {
      if (value.custom && value.getCustomImage() != null) {
        GifDrawable drawable = value.getCustomImage();
        if (drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0) {
          // Assumes 4 bytes per pixel. For example, 100x100 gives 40000 / 1024 = 39 KB, and the
          // raw GIF data length in KB is then added.
          size = (drawable.getIntrinsicWidth() * drawable.getIntrinsicHeight() * 4) / 1024;
        }
        size += drawable.getData().length / 1024;
      } else if (value.getBitmapDrawable() != null
                 && value.getBitmapDrawable().getBitmap() != null) {
        // The cache size will be measured in kilobytes rather than
        // number of items.
        size = ImageCache.sizeOf(value.getBitmapDrawable().getBitmap()) / 1024;
      }
    } else {
      BbmLog.logErrorMessage(
        String.format("Null image in ImageCache.sizeOf. key: %s, Image value:%s", key, value),
        new Object[]{});
    }
    // Integer division rounds tiny images down to 0, so the weight is clamped to 1.
    if (size > 0) {
      return size;
    } else {
      return 1;
    }

  }
}
