package com.briroto.android.hal;

import com.briroto.android.lib.GAccountImportListener;

/**
 * Ends the provider's account request when no answer came in time; the listener hears the
 * failure.
 */
class AuthTimeoutTask implements Runnable
{
    AuthTimeoutTask(AuthAccountProvider provider)
    {
        _provider = provider;
    }

    @Override
    public void run()
    {
        GAccountImportListener listener = _provider._importListener;
        _provider.cancel();
        if (null != listener)
        {
            listener.importFailed();
        }
    }

    private final AuthAccountProvider _provider;
}
