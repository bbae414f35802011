package com.briroto.android.lib;

import com.briroto.android.api.GConfig;

/**
 * Writable side of the library's settings.
 */
public interface GConfigPrivate extends GConfig
{
}
