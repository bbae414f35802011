package com.briroto.android.core;

/**
 * The list type that the library's objects return.
 */
public interface GArray<T> extends GList<T>
{
}
