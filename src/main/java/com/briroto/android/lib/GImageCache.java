package com.briroto.android.lib;

/**
 * Keeps the images that the library loaded.
 */
public interface GImageCache
{
}
