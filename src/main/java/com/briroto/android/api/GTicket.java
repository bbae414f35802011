package com.briroto.android.api;

import com.briroto.android.core.GArray;
import com.briroto.android.core.GPrimitive;

/**
 * A location share for a time (a duration in milliseconds), optionally to a destination, sent to
 * the recipients in its invites.
 *
 * getState() is one of the flags 1 (new, not sent), 2 (active), 4 (expired), 8 (deleted or
 * failed) and 0x10 (sending: the request is out, the server has not answered). A ticket that
 * shares its location is in one of the states 0x12.
 *
 * Its listeners hear (type 4) 1 when its state changed, 2 when it expired, 0x10 when its
 * duration, destination or message changed, 0x1000 when the server created it and its invites
 * got their codes, 0x4000 when its invites or properties changed and 0x100000 when sending it
 * failed.
 */
public interface GTicket extends GEventSink
{
    String getId();

    /**
     * The invite code that the server gave the ticket, or null.
     */
    String getCode();

    int getState();

    /**
     * True while the ticket is in one of the states 0x12.
     */
    boolean isActive();

    boolean isCompleted();

    /**
     * Duration in milliseconds.
     */
    int getDuration();

    long getStartTime();

    /**
     * Time at which the ticket expires, in milliseconds since the epoch; 0 before it starts.
     */
    long getExpireTime();

    /**
     * Estimated time of arrival at the destination, or 0.
     */
    long getEta();

    String getMessage();

    String getName();

    GPlace getDestination();

    GArray<GInvite> getInvites();

    GTrack getRoute();

    /**
     * True for the user's own tickets.
     */
    boolean isMine();

    /**
     * True for a ticket that the user watches (a request to see someone else's location).
     */
    boolean isWatching();

    /**
     * True for a ticket that another of the user's devices shares.
     */
    boolean isSibling();

    /**
     * Adds an invite; an invite can be added only once and only to one ticket.
     */
    boolean addInvite(GInvite invite);

    /**
     * Changes the duration (unless it is -1), the message and the destination (unless they are
     * null). Only a new or active ticket can be changed.
     */
    boolean modify(int duration, String message, GPlace destination);

    /**
     * Ends sharing now. Only a new or active ticket can be expired.
     */
    boolean expire();

    /**
     * A property of the ticket under a partner id and name, or null.
     */
    GPrimitive getProperty(long partnerId, String name);

    /**
     * A new ticket with the same duration, message, destination and copies of the invites.
     */
    GTicket clone();
}
