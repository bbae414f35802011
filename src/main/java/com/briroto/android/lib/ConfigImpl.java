/*
 * Holds the library's settings in memory: the expire-on-arrival and ETA modes, the directions
 * provider, the location fetch rate, the saved account and the access token. Setters only store
 * their value and getters hand it back, except that reading the access token drops it once its
 * expiration has passed.
 */
package com.briroto.android.lib;

import com.briroto.android.core.GPrimitive;
import com.briroto.android.hal.Helpers;

/**
 * The library's settings.
 */
public class ConfigImpl implements GConfigPrivate
{
    public ConfigImpl()
    {
        // The provider starts with only its "src" setting, and getDirectionsProvider returns this
        // same object, so changes made through it last.
        _directionsProvider = new Primitive(2);
        _directionsProvider.put(Helpers.staticString("src"), 1L);
    }

    @Override
    public int getExpireOnArrival()
    {
        return _expireOnArrival;
    }

    @Override
    public void setExpireOnArrival(int mode)
    {
        _expireOnArrival = mode;
    }

    @Override
    public GPrimitive getDirectionsProvider()
    {
        return _directionsProvider;
    }

    @Override
    public int getEtaMode()
    {
        return _etaMode;
    }

    @Override
    public void setEtaMode(int mode)
    {
        _etaMode = mode;
    }

    @Override
    public long getGetRate()
    {
        return GET_RATE;
    }

    @Override
    public void saveCurrentAccount(String userName, String password)
    {
        _userName = userName;
        _password = password;
    }

    @Override
    public String getCurrentAccount()
    {
        return _userName;
    }

    @Override
    public void saveAccessToken(String accessToken, long expiration)
    {
        _accessToken = accessToken;
        _tokenExpiration = expiration;
    }

    @Override
    public String getAccessToken()
    {
        // An expiration of 0 means the token never expires. Otherwise it is checked against the
        // device clock: with expiration 5000 and a clock reading 5000 the token is cleared, and it
        // stays cleared even if the clock later reads earlier.
        if ((0 != _tokenExpiration) && (System.currentTimeMillis() >= _tokenExpiration))
        {
            _accessToken = null;
        }
        return _accessToken;
    }

    @Override
    public void forgetAccessToken()
    {
        _accessToken = null;
    }

    /**
     * The default rate of fetching the viewed users' locations, 5 seconds.
     */
    static final long GET_RATE = 5000L;

    private int _expireOnArrival;
    private int _etaMode;
    private final GPrimitive _directionsProvider;
    private String _userName;
    private String _password;
    private String _accessToken;
    private long _tokenExpiration;
}
