package com.briroto.android.core;

/**
 * A file in which the library keeps a GPrimitive between runs.
 */
public interface GStorageUnit extends GCommon
{
}
