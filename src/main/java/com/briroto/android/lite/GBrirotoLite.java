package com.briroto.android.lite;

/**
 * The lite side of the library that UI controls talk to; it is kept in the library's context
 * under CONTEXT_KEY.
 */
public interface GBrirotoLite
{
    long CONTEXT_KEY = 281474976714753L;

    /**
     * Tells of an event about a ticket (1024: its send was cancelled).
     */
    void eventsOccurred(GBrirotoLite source, int event, GTicketLite ticket, Object extra);
}
