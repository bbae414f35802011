/*
 * Carries a loaded favorites vector back to its provider. The loader posts an instance to the
 * provider's handler, and run() then passes the vector to the provider's complete method on that
 * handler's thread.
 */
package com.briroto.android.hal;

import com.briroto.android.lib.GPhoneFavorite;

/**
 * Runnable that returns retrieved contacts to the provider owner.
 *
 */
class FavoritesDelivery implements Runnable
{
    ////
    //  Constructor
    ////

    public FavoritesDelivery(PhoneFavoriteProvider provider, GVector<GPhoneFavorite> favorites)
    {
        _provider = provider;
        _favorites = favorites;
    }

    ////
    //  Runnable
    ////

    public void run()
    {
        // The vector is handed over as received, with no check for null or empty contents.
        _provider.complete(_favorites);
    }

    ////
    //  Private
    ////

    private PhoneFavoriteProvider       _provider = null;
    private GVector<GPhoneFavorite>     _favorites = null;
}
