package com.briroto.android.lib;

/**
 * A cache of objects in memory.
 */
public interface GMemoryCache
{
}
