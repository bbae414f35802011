package com.briroto.android.lib;

import com.briroto.android.api.GBriroto;
import com.briroto.android.hal.GContextHolder;

/**
 * The library as its own parts see it.
 */
public interface GBrirotoPrivate extends GBriroto
{
    GContextHolder getContextHolder();

    @Override
    GHistoryManagerPrivate getHistoryManager();

    @Override
    GUserManagerPrivate getUserManager();

    GLocationManagerPrivate getLocationManagerPrivate();

    /**
     * The providers of contacts that the library reads.
     */
    ContentResolverImpl getContentResolver();

    String getApiKey();

    /**
     * The server's address as given at creation.
     */
    String getBaseUrl();
}
