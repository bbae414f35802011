package com.briroto.android.lib;

import com.briroto.android.api.GGroup;

/**
 * Writable side of a group.
 */
public interface GGroupPrivate extends GGroup
{
}
