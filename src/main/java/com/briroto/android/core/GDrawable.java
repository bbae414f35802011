package com.briroto.android.core;

/**
 * An image held by the library.
 */
public interface GDrawable extends GCommon
{
}
