package com.briroto.android.lib;

import com.briroto.android.api.GTravelMode;

/**
 * A travel mode handed to the tickets, with the name of the mode when one is known.
 */
class TravelMode implements GTravelMode
{
    public TravelMode(int mode, String name)
    {
        _mode = mode;
        _name = name;
    }

    @Override
    public int getMode()
    {
        return _mode;
    }

    private final int _mode;
    private final String _name;
}
