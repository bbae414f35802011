package com.briroto.android.lib;

import com.briroto.android.core.GLatLng;
import com.briroto.android.core.GLocation;
import com.briroto.android.core.GPrimitive;
import com.briroto.android.hal.Helpers;

/**
 * A directions request to the service that the directions provider's settings name ("url", the
 * service's address ending with a slash), asked and answered as DirectionsJob's.
 */
class ConfiguredDirectionsJob extends DirectionsJob
{
    public ConfiguredDirectionsJob(long time, GLocation origin, GLatLng destination, GPrimitive provider, int travelMode, DestinationEtaTracker tracker)
    {
        super(time, origin, destination, travelMode, tracker);
        _url = provider.getString(Helpers.staticString("url"));
    }

    @Override
    protected String serviceUrl()
    {
        return _url;
    }

    private final String _url;
}
