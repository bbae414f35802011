package com.briroto.android.lib;

import com.briroto.android.core.GPrimitive;
import com.briroto.android.hal.Helpers;
import com.briroto.android.lib.json.JsonSerializer;

/**
 * Sends the own user's nickname (users/self/modify, {"nickname", "source"}). When the server
 * took it and the nickname has not changed meanwhile, the nickname counts as synced. A newer
 * change takes the place of a queued one.
 */
class ModifyUserEndpoint extends EndpointBase
{
    public ModifyUserEndpoint(GBrirotoPrivate briroto, GUserPrivate user, String source)
    {
        _briroto = briroto;
        _user = user;
        _nickname = user.getNickname();
        _source = source;
        initialize();
    }

    @Override
    public void appendPath(StringBuilder builder)
    {
        builder.append("users/self/modify");
    }

    @Override
    public int methodType()
    {
        return 2;
    }

    @Override
    public String post()
    {
        GPrimitive body = new Primitive(2);
        body.put(Helpers.staticString("nickname"), Helpers.safeStr(_nickname));
        body.put(Helpers.staticString("source"), Helpers.safeStr(_source));
        return JsonSerializer.toString(body);
    }

    @Override
    public int shouldAdd(GApiEndpoint endpoint)
    {
        return (endpoint instanceof ModifyUserEndpoint) ? 2 : 0;
    }

    @Override
    public boolean process()
    {
        if (null == response())
        {
            return false;
        }
        if (Helpers.safeEquals(_nickname, _user.getNickname()))
        {
            _user.setNicknameSynced(true);
        }
        return true;
    }

    private final GUserPrivate _user;
    private final String _nickname;
    private final String _source;
}
