package com.briroto.android.lib;

import com.briroto.android.core.GLocation;
import com.briroto.android.core.GRegion;
import com.briroto.android.hal.GVector;

/**
 * Keeps the device's last location, hands each fix to the server post and tells the library
 * (type 1) 0x400 when the first fix came in while started. It checks the monitored regions against each fix: a region
 * that a fix enters fires (type 8) 0x10 and one that it leaves 0x20, with the region as extra. A
 * geofence that the platform reports (1 entered, 2 left) fires the same for the region of its id,
 * unless the region is already in that state.
 */
class LocationManagerImpl extends CommonSink implements GLocationManagerPrivate
{
    LocationManagerImpl(GBrirotoPrivate briroto)
    {
        super("LocationManager");
        _briroto = briroto;
    }

    @Override
    public GLocation getLocation()
    {
        return _location;
    }

    @Override
    public void startMonitoring(GRegion region)
    {
        if (!_regions.contains(region))
        {
            _regions.addElement(region);
            if (null != _location && inside(region, _location))
            {
                _inside.addElement(region);
            }
        }
    }

    @Override
    public void stopMonitoring(GRegion region)
    {
        _regions.removeElement(region);
        _inside.removeElement(region);
    }

    @Override
    public void locationChanged(GLocation location)
    {
        boolean first = (null == _location);
        _location = location;
        if (_briroto.isStarted())
        {
            // The device's fix is where the own user is.
            ((GUserPrivate)_briroto.getUserManager().getSelf()).setLocation(location);
            _briroto.getServerPost().addLocation(location.getTime(), location);
            if (first)
            {
                _briroto.eventsOccurred(_briroto, 1, 0x400, location);
            }
        }
        for (GRegion region : new GVector<GRegion>(_regions))
        {
            transition(region, inside(region, location));
        }
    }

    @Override
    public void handleGeofence(String regionId, int transition)
    {
        for (GRegion region : new GVector<GRegion>(_regions))
        {
            if (region.getId().equals(regionId) && (1 == transition || 2 == transition))
            {
                transition(region, 1 == transition);
            }
        }
    }

    private void transition(GRegion region, boolean inside)
    {
        boolean was = _inside.contains(region);
        if (inside && !was)
        {
            _inside.addElement(region);
            eventsOccurred(_briroto, 8, 0x10, region);
        }
        else if (!inside && was)
        {
            _inside.removeElement(region);
            eventsOccurred(_briroto, 8, 0x20, region);
        }
    }

    private static boolean inside(GRegion region, GLocation location)
    {
        if (region instanceof RegionImpl)
        {
            return ((RegionImpl)region).contains(location);
        }
        return Location.distance(region.getLatitude(), region.getLongitude(), location.getLatitude(), location.getLongitude())
                <= region.getRadius();
    }

    private final GBrirotoPrivate _briroto;
    private GLocation _location;
    private final GVector<GRegion> _regions = new GVector<GRegion>();
    private final GVector<GRegion> _inside = new GVector<GRegion>();
}
