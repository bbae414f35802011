/*
 * Holds a status message fixed at construction and returns it unchanged.
 */
package com.briroto.android.lib;

import com.briroto.android.api.GApiStatus;

/**
 * Status of the library's API use.
 */
class ApiStatusImpl implements GApiStatus
{
    ApiStatusImpl(String message)
    {
        _message = message;
    }

    @Override
    public String getMessage()
    {
        return _message;
    }

    private final String _message;
}
