package com.briroto.android.lib;

import com.briroto.android.core.GCommon;

/**
 * A person from the device's contacts that an invite goes to.
 */
public interface GPerson extends GCommon
{
}
