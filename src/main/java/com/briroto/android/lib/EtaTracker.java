package com.briroto.android.lib;

import com.briroto.android.api.GTrack;
import com.briroto.android.core.GLatLng;

/**
 * Keeps the ETA of the tickets that head to one destination up to date.
 */
interface EtaTracker
{
    void start(GBrirotoPrivate briroto);

    void stop();

    GLatLng getDestination();

    void addTicket(GTicketPrivate ticket);

    void removeTicket(GTicketPrivate ticket);

    boolean hasTickets();

    /**
     * Asks for fresh directions at once.
     */
    void requestUpdate();

    /**
     * The answer to a directions request: the arrival time, when it was computed (0 for no
     * answer) and the route, if any.
     */
    void onEtaUpdated(long eta, long timestamp, GTrack track);
}
