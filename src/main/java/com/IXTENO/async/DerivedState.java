package com.IXTENO.async;

/**
 * The caching states of a DerivedValue: INVALID must be computed on the next read, CHECK has told
 * its observers of a change, VALID holds a current cache.
 */
final class DerivedState
{
    static final int INVALID = 0;
    static final int CHECK = 1;
    static final int VALID = 2;

    private DerivedState()
    {
    }
}
