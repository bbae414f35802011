package com.briroto.android.lib;

/**
 * A cache of objects in memory, of at most maxCacheItems items.
 */
class MemoryCacheImpl implements GMemoryCache
{
    MemoryCacheImpl(int halfCapacityDivider, int maxCacheItems)
    {
        _halfCapacityDivider = halfCapacityDivider;
        _maxCacheItems = maxCacheItems;
    }

    private final int _halfCapacityDivider;
    private final int _maxCacheItems;
}
