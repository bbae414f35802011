package com.briroto.android.hal;

import android.content.Context;

/**
 * Holds the application context for the library's objects, and the app's resources.
 */
public interface GContextHolder
{
    Context getContext();

    GResourceGateway getResourceGateway();
}
