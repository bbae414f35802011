package com.briroto.android.lib;

import com.briroto.android.core.GLocation;
import com.briroto.android.core.GPersistable;

/**
 * A location that the library keeps and stores.
 */
public interface GLocationPrivate extends GLocation, GPersistable
{
}
