package com.briroto.android.lib;

import com.briroto.android.core.GPrimitive;

/**
 * The user's favorites as the server keeps them, with the server's version of them.
 */
interface GFavoritesManagerPrivate
{
    /**
     * Sends the favorites to the server, as a change of the version held.
     */
    void saveFavorites(GPrimitive favorites);

    /**
     * Takes the favorites the server holds now.
     * @param version   The server's version of them.
     * @param timestamp When they were sent or fetched.
     */
    void updateFavorites(GPrimitive favorites, String version, long timestamp);

    GPrimitive getFavorites();

    String getVersion();
}
