package com.briroto.android.core;

/**
 * An object that the library stores between runs.
 */
public interface GPersistable extends GCommon
{
}
