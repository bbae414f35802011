package com.briroto.android.lib;

import com.briroto.android.api.BrirotoFactory;
import com.briroto.android.core.GLatLng;
import com.briroto.android.core.GLocation;
import com.briroto.android.core.GPrimitive;
import com.briroto.android.hal.Helpers;
import com.briroto.android.lib.json.JsonSerializer;

/**
 * Asks the directions service for the trip from the origin to the destination in a travel mode
 * and hands the tracker the ETA: the trip's "duration" (seconds) of the answer, as the time to go
 * from the request's time. A failed or unreadable answer hands on 0, so the tracker tries again
 * later. The service is the library's server (the BrirotoFactory.SERVER_PROPERTY setting).
 */
class DirectionsJob extends HttpJob
{
    public DirectionsJob(long time, GLocation origin, GLatLng destination, int travelMode, DestinationEtaTracker tracker)
    {
        _time = time;
        _origin = origin;
        _destination = destination;
        _travelMode = travelMode;
        _tracker = tracker;
    }

    /**
     * The service's address, ending with a slash.
     */
    protected String serviceUrl()
    {
        // The setting carries its scheme, as the library's other calls read it; without one, SSL.
        String server = System.getProperty(BrirotoFactory.SERVER_PROPERTY, BrirotoFactory.SERVER_DEFAULT);
        return (server.matches("https?://.*") ? server : StaticConfig.HTTPS() + server) + "/";
    }

    @Override
    public void onPreProcess()
    {
        StringBuilder sb = new StringBuilder(256);
        sb.append(serviceUrl()).append("directions?origin=")
          .append(_origin.getLatitude()).append(',').append(_origin.getLongitude())
          .append("&destination=")
          .append(_destination.getLatitude()).append(',').append(_destination.getLongitude())
          .append("&mode=").append(_travelMode);
        _httpConnection.setUrl(sb.toString());
        _httpConnection.setRequestMethod(1);
    }

    @Override
    public void onProcessResponse()
    {
        GPrimitive json = JsonSerializer.toPrimitive(_httpConnection.getResponseDataString());
        if ((null != json) && json.hasKey(Helpers.staticString("duration")))
        {
            _eta = 1000L * json.getLong(Helpers.staticString("duration"));
        }
        else
        {
            _success = false;
        }
    }

    /**
     * Failures are not retried here: the tracker asks again after its timeout.
     */
    @Override
    public void onComplete()
    {
        _tracker.onEtaUpdated(_eta, (0 != _eta) ? _time : 0, null);
    }

    @Override
    public boolean useHandler()
    {
        return true;
    }

    private final long _time;
    private final GLocation _origin;
    private final GLatLng _destination;
    private final int _travelMode;
    private final DestinationEtaTracker _tracker;
    private long _eta;
}
