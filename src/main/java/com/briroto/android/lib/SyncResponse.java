package com.briroto.android.lib;

import com.briroto.android.hal.GVector;

/**
 * What the server answered to a sync of the user's tickets.
 */
public class SyncResponse
{
    /**
     * The user's tickets that the server holds, oldest first.
     */
    public final GVector<GTicketPrivate> tickets = new GVector<GTicketPrivate>();
}
