package com.briroto.android.api;

import com.briroto.android.core.GDrawable;

/**
 * An image that may have to be loaded from its URL. getState() is 0 before loading, 1 while
 * loading, 2 when loaded and 3 when loading failed; listeners hear of each change.
 */
public interface GImage extends GEventSink
{
    String getUrl();

    int getState();

    /**
     * The loaded image, or null.
     */
    GDrawable getDrawable();

    /**
     * Starts loading unless the image is loaded or loading.
     */
    boolean load();

    /**
     * Drops the loaded image when it can be loaded again from its URL.
     */
    void unload();
}
