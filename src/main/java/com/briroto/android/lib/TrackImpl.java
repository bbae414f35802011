/*
 * Holds a track's locations in arrival order. addCore appends, trim drops the oldest locations
 * past an age limit, getLocations gives a vector built from the list, and getLocationsRaw gives
 * the list itself.
 */
package com.briroto.android.lib;

import com.briroto.android.core.GList;
import com.briroto.android.core.GLocation;
import com.briroto.android.hal.GLinkedList;
import com.briroto.android.hal.GVector;

/**
 * A track kept as a linked list of locations, oldest first.
 */
public class TrackImpl implements GTrackPrivate
{
    @Override
    public GList<GLocation> getLocations()
    {
        return new GVector<GLocation>(_locations);
    }

    @Override
    public int length()
    {
        return _locations.size();
    }

    @Override
    public void addCore(GLocation location)
    {
        _locations.add(location);
    }

    @Override
    public boolean trim(long now, boolean keepLast, long maxAge)
    {
        boolean trimmed = false;
        // The loop stops at the first location that is young enough, and a location exactly maxAge
        // old stays. With keepLast, the final location stays even when it is too old. For example,
        // with now 100, maxAge 30 and times 60, 75, 90, only 60 is removed, because 100-75 is 25.
        while (!_locations.isEmpty() && (now - _locations.getFirst().getTime()) > maxAge
                && !(keepLast && 1 == _locations.size()))
        {
            _locations.removeFirst();
            trimmed = true;
        }
        return trimmed;
    }

    @Override
    public GLinkedList<GLocation> getLocationsRaw()
    {
        return _locations;
    }

    private final GLinkedList<GLocation> _locations = new GLinkedList<GLocation>();
}
