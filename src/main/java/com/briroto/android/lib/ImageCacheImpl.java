/*
 * Stores drawables by URL; saving under a URL already held replaces its drawable.
 */
package com.briroto.android.lib;

import com.briroto.android.hal.GDrawablePrivate;

import java.util.Hashtable;

/**
 * The images the library holds, by address, in memory.
 */
class ImageCacheImpl implements GImageCachePrivate
{
    @Override
    public void saveToCache(String url, GDrawablePrivate drawable)
    {
        // Hashtable throws on a null key or value, so such calls store nothing.
        if ((null != url) && (null != drawable))
        {
            _images.put(url, drawable);
        }
    }

    private final Hashtable<String, GDrawablePrivate> _images = new Hashtable<String, GDrawablePrivate>();
}
