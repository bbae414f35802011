/*
 * A mutable record of one linked account: its fixed type string plus a state and server error,
 * which stay 0 and null until the setters store a request's outcome.
 */
package com.briroto.android.lib;

import com.briroto.android.api.GServerError;

/**
 * A linked account and the outcome of the last request about it.
 */
class LinkedAccountImpl implements GLinkedAccountPrivate
{
    public LinkedAccountImpl(String type)
    {
        _type = type;
    }

    @Override
    public String getType()
    {
        return _type;
    }

    @Override
    public int getState()
    {
        return _state;
    }

    public void setState(int state)
    {
        _state = state;
    }

    @Override
    public GServerError getError()
    {
        return _error;
    }

    public void setError(GServerError error)
    {
        _error = error;
    }

    private final String _type;
    private int _state;
    private GServerError _error;
}
