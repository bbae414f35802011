package com.briroto.android.lib;

import com.briroto.android.core.GPrimitive;

/**
 * Keeps the favorites and their version. Saving sends UpdateFavoritesJob with the version held;
 * the server's answer (or, on a version mismatch, the favorites fetched afresh) comes back
 * through updateFavorites, and the manager's listeners hear (type 0x40) 1.
 */
class FavoritesManagerImpl extends CommonSink implements GFavoritesManagerPrivate
{
    FavoritesManagerImpl(GBrirotoPrivate briroto)
    {
        super("FavoritesManager");
        _briroto = briroto;
    }

    @Override
    public void saveFavorites(GPrimitive favorites)
    {
        _briroto.getServerPost().invokeEndpoint(new UpdateFavoritesJob(_briroto, favorites, _version, _briroto.getTime()), false, true);
    }

    @Override
    public void updateFavorites(GPrimitive favorites, String version, long timestamp)
    {
        _favorites = favorites;
        _version = version;
        _timestamp = timestamp;
        eventsOccurred(_briroto, 0x40, 1, favorites);
    }

    @Override
    public GPrimitive getFavorites()
    {
        return _favorites;
    }

    @Override
    public String getVersion()
    {
        return _version;
    }

    private final GBrirotoPrivate _briroto;
    private GPrimitive _favorites;
    private String _version;
    private long _timestamp;
}
