package com.briroto.android.lib;

import com.briroto.android.api.GBriroto;
import com.briroto.android.core.GHandler;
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

    @Override
    GConfigPrivate getConfig();

    /**
     * The queue that runs the library's jobs; null until started.
     */
    GJobQueue getJobQueue();

    /**
     * The handler for delayed tasks of the library's parts (the library's handler).
     */
    GHandler getHandlerManager();

    GServerPost getServerPost();

    /**
     * True while the library may post to its server: it is started.
     */
    boolean okToPost();

    /**
     * Starts the device's location updates while the library is active or shares a live ticket,
     * and stops them otherwise.
     */
    void startStopLocation();

    /**
     * True while tickets are shared with sibling apps through the ticket protocol.
     */
    boolean isSharingSiblings();

    /**
     * The ticket protocol with sibling apps, or null when there is none.
     */
    GTicketProtocol getTicketProtocol();

    GGroupManagerPrivate getGroupManager();

    GImageCachePrivate getImageCache();

    GAvatarUploader getAvatarUploader();

    GFavoritesManagerPrivate getFavoritesManager();

    GLinkedAccountsManagerPrivate getLinkedAccountsManager();

    /**
     * The config's ETA mode (2: ETA tracking on).
     */
    int getEtaMode();

    GDirectionsManagerPrivate getDirectionsManager();

    GTriggersManagerPrivate getTriggersManager();

    /**
     * The subdirectory of the library's directory that keeps this API key's files.
     */
    String getPrefix();
}
