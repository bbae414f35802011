/*
 * Loads favorites from the given context on whatever thread runs it, then posts a
 * FavoritesDelivery to the provider's handler so that completion happens on the handler's thread.
 * If loading or posting throws, the exception is swallowed and nothing is delivered, so the
 * provider's complete is not called for that run.
 */
package com.briroto.android.hal;

import android.content.Context;

import com.briroto.android.core.GHandler;
import com.briroto.android.lib.GPhoneFavorite;

/**
 * Runnable that loads and parses contacts favorites.
 *
 */
class FavoritesLoader implements Runnable
{
    ////
    //  Constructor
    ////

    public FavoritesLoader(PhoneFavoriteProvider provider, Context context)
    {
        _provider = provider;
        _context = context;
        // The handler is read from the provider when the loader is built, so the provider's
        // handler must already be set by then.
        _handler = provider._handler;
        _favorites = new GVector<GPhoneFavorite>();

    }

    ////
    //  Runnable
    ////

    public void run()
    {
        try
        {
            // Replaces the empty vector made in the constructor with the loaded one before it is
            // delivered.
            _favorites = PhoneFavoriteProvider.loadFavorites(_context);

            //  Deliver on the right thread.
            _handler.post(new FavoritesDelivery(_provider, _favorites));
        }
        catch (Exception ignored)
        {
        }
    }

    ////
    //  Private
    ////

    private PhoneFavoriteProvider       _provider = null;
    private Context                     _context = null;
    private GHandler                    _handler = null;
    private GVector<GPhoneFavorite>     _favorites = null;
}
