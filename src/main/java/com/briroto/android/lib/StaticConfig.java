package com.briroto.android.lib;

import com.briroto.android.hal.Helpers;

/**
 * Fixed parts of the server's addresses.
 */
class StaticConfig
{
    public static String HTTP()
    {
        return Helpers.staticString("http://");
    }

    public static String HTTPS()
    {
        return Helpers.staticString("https://");
    }

    /**
     * Follows the server's address in the API's base address.
     */
    public static String BASE_URL_SUFFIX()
    {
        return Helpers.staticString("/v2/");
    }
}
