package com.briroto.android.core;

/**
 * Common base of the library's objects. It declares nothing: it marks a type as one that can be
 * handed through the library's events and containers.
 */
public interface GCommon
{
}
