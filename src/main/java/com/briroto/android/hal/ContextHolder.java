package com.briroto.android.hal;

import android.content.Context;

/**
 * The library's GContextHolder. The last context held is also kept for code that has no holder at
 * hand (getContext(Context)).
 */
class ContextHolder implements GContextHolder
{
    ContextHolder(Context context)
    {
        _context = context;
        _lastContext = context;
    }

    /**
     * The context of the last holder made, or the given one when there is none.
     */
    static Context getContext(Context fallback)
    {
        Context context = _lastContext;
        return (null != context) ? context : fallback;
    }

    @Override
    public Context getContext()
    {
        return _context;
    }

    @Override
    public GResourceGateway getResourceGateway()
    {
        if (null == _resourceGateway)
        {
            _resourceGateway = new NotificationResourceGateway();
        }
        return _resourceGateway;
    }

    private static volatile Context _lastContext;

    private final Context _context;
    private GResourceGateway _resourceGateway;
}
