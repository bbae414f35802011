package com.briroto.android.lib;

/**
 * The library's settings.
 */
public class ConfigImpl implements GConfigPrivate
{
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

    private int _expireOnArrival;
}
