package com.briroto.android.hal;

import android.content.Context;

import com.briroto.android.hal.gms.location.ActivityRecognitionClient;

/**
 * Activity recognition through Play services, where they have it. Without them the provider is
 * not supported and reports nothing.
 */
class ActivityProvider implements GActivityProvider
{
    ActivityProvider(Context context)
    {
        _context = context;
        ActivityRecognitionClient.init();
    }

    @Override
    public boolean isSupported()
    {
        return null != ActivityRecognitionClient._ActivityRecognitionClient;
    }

    @Override
    public void registerUpdates(GActivityListener listener, long intervalMillis)
    {
        _listener = listener;
    }

    @Override
    public void removeUpdates(GActivityListener listener)
    {
        if (_listener == listener)
        {
            _listener = null;
        }
    }

    private final Context _context;
    private GActivityListener _listener;
}
