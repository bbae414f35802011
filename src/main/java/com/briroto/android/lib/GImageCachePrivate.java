package com.briroto.android.lib;

import com.briroto.android.hal.GDrawablePrivate;

/**
 * Writable side of the image cache.
 */
interface GImageCachePrivate extends GImageCache
{
    /**
     * Keeps the image under its address.
     */
    void saveToCache(String url, GDrawablePrivate drawable);
}
