package com.briroto.android.lib;

import com.briroto.android.hal.GDrawablePrivate;
import com.briroto.android.hal.GHttpConnection;
import com.briroto.android.hal.HalFactory;
import com.briroto.android.hal.Helpers;

/**
 * Fetching images over HTTP.
 */
class ImageLoader
{
    /**
     * A GET of the url, or a POST when there is a request body; the cookie, if any, goes along.
     */
    public static void setupRequest(GHttpConnection connection, String url, String cookie, String requestBody)
    {
        connection.setUrl(url);
        if (!Helpers.isEmpty(cookie))
        {
            connection.setRequestHeader(Helpers.staticString("Cookie"), cookie);
        }
        connection.setRequestMethod(HttpJob.pickMethod(0, requestBody));
        connection.setRequestData(requestBody);
    }

    /**
     * The image of the response's data, or null when the data is no image.
     */
    public static GDrawablePrivate loadDrawable(GHttpConnection connection)
    {
        byte[] data = connection.getResponseData();
        if (null == data)
        {
            return null;
        }
        GDrawablePrivate drawable = (GDrawablePrivate)HalFactory.createDrawable(null);
        drawable.setBuffer(data, data.length, false);
        return drawable.decompress(true) ? drawable : null;
    }
}
