/*
 * Fetches the favorites the server holds. On an "ok" answer with a "response" object, it hands the
 * manager that object's "favorites" and "version" together with the library's current time, and
 * the manager stores them and tells its listeners. Any other answer returns false and leaves the
 * manager untouched.
 */
package com.briroto.android.lib;

import com.briroto.android.core.GPrimitive;
import com.briroto.android.hal.Helpers;
import com.briroto.android.lib.json.GJsonHandler;
import com.briroto.android.lib.json.GJsonParser;
import com.briroto.android.lib.json.PrimitiveBuilder;

/**
 * Fetches the favorites the server holds (users/self/favorites) and hands them, with their
 * "version", to the favorites manager. A newer refresh takes the place of a queued one.
 */
class FavoritesRefreshEndpoint extends ApiJob
{
    public FavoritesRefreshEndpoint(GBrirotoPrivate briroto)
    {
        _briroto = briroto;
    }

    @Override
    public boolean url(StringBuilder sb)
    {
        sb.append("users/self/favorites");
        return false;
    }

    @Override
    public GJsonHandler getHandler(GJsonParser parser)
    {
        _builder = new PrimitiveBuilder(parser, 0);
        return _builder;
    }

    @Override
    public int shouldAdd(GApiEndpoint endpoint)
    {
        return (endpoint instanceof FavoritesRefreshEndpoint) ? 2 : 0;
    }

    @Override
    public boolean process()
    {
        // _builder stays null until getHandler runs, so an answer that was never parsed counts as
        // a failure.
        GPrimitive json = (null == _builder) ? null : _builder.getResult();
        if ((null == json) || !"ok".equals(json.getString(Helpers.staticString("result"))))
        {
            return false;
        }
        GPrimitive response = json.get(Helpers.staticString("response"));
        // Unlike the ticket endpoints, a missing "response" here is a failure rather than an empty
        // object.
        if (null == response)
        {
            return false;
        }
        GFavoritesManagerPrivate favoritesManager = _briroto.getFavoritesManager();
        // A missing "favorites" key hands on null, which the manager stores as it is.
        favoritesManager.updateFavorites(response.get(Helpers.staticString("favorites")),
                response.getString(Helpers.staticString("version")), _briroto.getTime());
        return true;
    }

    private final GBrirotoPrivate _briroto;
    private PrimitiveBuilder _builder;
}
