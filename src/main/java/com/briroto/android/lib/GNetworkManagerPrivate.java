package com.briroto.android.lib;

import com.briroto.android.api.GNetworkManager;

/**
 * Writable side of the network manager.
 */
public interface GNetworkManagerPrivate extends GNetworkManager
{
    /**
     * Records the outcome of a request to the server.
     */
    void requestCompleted(boolean success);
}
