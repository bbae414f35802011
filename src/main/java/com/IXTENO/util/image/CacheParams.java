package com.IXTENO.util.image;

import android.graphics.Bitmap;

/**
 * Contains setup information for {@link ImageCache}.
 */
public final class CacheParams {

  /**
   * Both bounds are inclusive, and a percent outside them throws.
   */
  private static final float MIN_CACHE_SIZE_PERCENT = 0.05f;
  private static final float MAX_CACHE_SIZE_PERCENT = 0.80f;
  private static final int BYTES_IN_1KB = 1024;

  /**
   * Sets the memory cache size based on a percentage of the max available VM memory.
   * Eg. setting percent to 0.2 would set the memory cache to one fifth of the available memory.
   * Throws {@link IllegalArgumentException} if percent is < 0.05 or > .8.
   */
  public final void setMemCacheSizePercent(float percent) {
    if (percent < MIN_CACHE_SIZE_PERCENT || percent > MAX_CACHE_SIZE_PERCENT) {
      throw new IllegalArgumentException("setMemCacheSizePercent - percent must be "
                                         + "between 0.05 and 0.8 (inclusive)");
    }
    // The result is in kilobytes. For example, 0.2 of a 268435456-byte max heap gives 53687091.2 /
    // 1024, which rounds to 52429 KB.
    memCacheSize = Math.round(percent * Runtime.getRuntime().maxMemory() / BYTES_IN_1KB);
  }

  /**
   * The size of the memory cache, in kilobytes.
   */
  public int memCacheSize = 5 * BYTES_IN_1KB; // 5MiB default

  /**
   * The format of the cached icon.
   */
  public Bitmap.CompressFormat compressFormat = ImageCache.compressFormat;

  /**
   * The quality of the cached bitmap, a higher value means a higher quality.
   */
  public int compressQuality = 70;
}
