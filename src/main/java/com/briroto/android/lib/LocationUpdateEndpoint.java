/*
 * Builds one request from the locations given at construction. appendPath supplies the path, and
 * post serializes a fresh body on every call by reading the list at that moment. process counts
 * any non-null response as success, and shouldRetry lets a failed send be tried again.
 */
package com.briroto.android.lib;

import com.briroto.android.core.GLocation;
import com.briroto.android.core.GPrimitive;
import com.briroto.android.hal.GLinkedList;
import com.briroto.android.hal.Helpers;
import com.briroto.android.lib.json.JsonSerializer;

/**
 * Posts the device's locations (users/self/locations, {"locations": [{"lat", "lng", "time"}],
 * with the "ticket" id when the locations are a ticket's). It is sent until the server takes
 * it, so no location is dropped.
 */
class LocationUpdateEndpoint extends EndpointBase
{
    public LocationUpdateEndpoint(GBrirotoPrivate briroto, GTicketPrivate ticket, GLinkedList<GLocation> locations)
    {
        _briroto = briroto;
        m_ticket = ticket;
        _locations = locations;
        initialize();
    }

    @Override
    public void appendPath(StringBuilder builder)
    {
        builder.append("users/self/locations");
    }

    @Override
    public int methodType()
    {
        return 2;
    }

    @Override
    public String post()
    {
        // The "ticket" key is present only when the locations belong to a ticket. Otherwise the
        // body holds just "locations".
        GPrimitive body = new Primitive(2);
        if (null != m_ticket)
        {
            body.put(Helpers.staticString("ticket"), m_ticket.getId());
        }
        // Entries follow the list's iteration order. An empty list still sends "locations" as an
        // empty array.
        GPrimitive list = new Primitive(1);
        for (GLocation location : _locations)
        {
            GPrimitive item = new Primitive(2);
            item.put(Helpers.staticString("lat"), location.getLatitude());
            item.put(Helpers.staticString("lng"), location.getLongitude());
            item.put(Helpers.staticString("time"), location.getTime());
            list.put(item);
        }
        body.put(Helpers.staticString("locations"), list);
        return JsonSerializer.toString(body);
    }

    @Override
    public boolean shouldRetry(boolean interrupted, int failures)
    {
        // Retries regardless of interruption or how many failures came before.
        return true;
    }

    @Override
    public boolean process()
    {
        // Only the presence of a response counts here; its content is not read.
        return null != response();
    }

    private final GLinkedList<GLocation> _locations;
}
