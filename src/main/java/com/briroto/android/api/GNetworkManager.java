package com.briroto.android.api;

/**
 * Reports the state of the connection to the server.
 */
public interface GNetworkManager extends GEventSink
{
    /**
     * True while the last request to the server failed.
     */
    boolean isNetworkError();
}
