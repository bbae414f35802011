package com.briroto.android.lib;

import com.briroto.android.hal.Helpers;

/**
 * Names of the sources a ticket can come from.
 */
class GCP
{
    /**
     * A ticket made from a link.
     */
    public static String SOURCE_URL()
    {
        return Helpers.staticString("url");
    }
}
