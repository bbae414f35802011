/*
 * Implements a geofence trigger that is built either from a center, radius and transition mask, or
 * by decoding a stored object. The region is made through the factory with the trigger id as its
 * identifier, so encode reads the coordinates and radius back from the region. A decoded trigger
 * does not get its original ticket back: it gets a new factory ticket that holds only the duration
 * and message.
 */
package com.briroto.android.lib;

import com.briroto.android.api.GGeoTrigger;
import com.briroto.android.api.GTicket;
import com.briroto.android.api.GTimeConstraint;
import com.briroto.android.core.GLatLng;
import com.briroto.android.core.GPrimitive;
import com.briroto.android.core.GRegion;

/**
 * A trigger on a circular region (type 1). It fires on the transitions in its transition bits
 * (1 entering, 2 leaving) and then sends a clone of its ticket, if it has one. Encoded as an
 * object with "type", "id", "single", "lat", "lng", "radius", "transition" and, with a ticket,
 * "duration" and "message".
 */
class GeoTriggerImpl implements GGeoTrigger
{
    /**
     * Leaves every field null or zero, so decode must run before getRegion or encode; encode reads
     * the region without a null check.
     */
    GeoTriggerImpl()
    {
    }

    GeoTriggerImpl(String id, boolean singleFire, GTicket ticket, GLatLng center, double radius, int transition)
    {
        _id = id;
        _singleFire = singleFire;
        _ticket = ticket;
        // The trigger id doubles as the region's identifier; center must be non-null.
        _region = LibFactory.createRegion(center.getLatitude(), center.getLongitude(), radius, id);
        _transition = transition;
    }

    @Override
    public int getType()
    {
        return 1;
    }

    @Override
    public String getId()
    {
        return _id;
    }

    @Override
    public GTicket getTicket()
    {
        return _ticket;
    }

    @Override
    public boolean autoSend()
    {
        // Auto-send depends only on whether a ticket is attached, so a trigger decoded without
        // "duration" never sends.
        return null != _ticket;
    }

    @Override
    public GTimeConstraint getTimeConstraint()
    {
        return null;
    }

    @Override
    public GRegion getRegion()
    {
        return _region;
    }

    @Override
    public int getTransition()
    {
        return _transition;
    }

    @Override
    public void encode(GPrimitive json, int flags)
    {
        json.put("type", 1L);
        json.put("id", _id);
        json.put("single", _singleFire);
        json.put("lat", _region.getLatitude());
        json.put("lng", _region.getLongitude());
        json.put("radius", _region.getRadius());
        json.put("transition", (long)_transition);
        if (null != _ticket)
        {
            json.put("duration", (long)_ticket.getDuration());
            if (null != _ticket.getMessage())
            {
                json.put("message", _ticket.getMessage());
            }
        }
    }

    @Override
    public void decode(GPrimitive json)
    {
        _id = json.getString("id");
        _singleFire = json.getBool("single");
        _region = LibFactory.createRegion(json.getDouble("lat"), json.getDouble("lng"), json.getDouble("radius"), _id);
        _transition = (int)json.getLong("transition");
        // The presence of "duration" marks an attached ticket, mirroring encode, which writes it
        // only when a ticket exists.
        if (json.hasKey("duration"))
        {
            GTicketPrivate ticket = LibFactory.createTicket(false);
            // Duration is stored as a long, so it is narrowed back to int here.
            ticket.setDuration((int)json.getLong("duration"));
            ticket.setMessage(json.getString("message"));
            _ticket = ticket;
        }
    }

    private String _id;
    private boolean _singleFire;
    private GTicket _ticket;
    private GRegion _region;
    private int _transition;
}
