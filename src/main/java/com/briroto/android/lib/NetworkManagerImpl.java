package com.briroto.android.lib;

/**
 * Tracks whether the last request to the server failed; a change fires (type 0x10) 1 when the
 * error began and 2 when it ended.
 */
class NetworkManagerImpl extends CommonSink implements GNetworkManagerPrivate
{
    NetworkManagerImpl(GBrirotoPrivate briroto)
    {
        super("NetworkManager");
        _briroto = briroto;
    }

    @Override
    public boolean isNetworkError()
    {
        return _error;
    }

    @Override
    public void requestCompleted(boolean success)
    {
        if (_error == success)
        {
            _error = !success;
            eventsOccurred(_briroto, 0x10, _error ? 1 : 2, null);
        }
    }

    private final GBrirotoPrivate _briroto;
    private boolean _error;
}
