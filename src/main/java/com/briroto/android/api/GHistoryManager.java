package com.briroto.android.api;

import com.briroto.android.core.GArray;
import com.briroto.android.core.GCommon;

/**
 * The user's own tickets, newest first.
 */
public interface GHistoryManager extends GCommon
{
    GArray<GTicket> getTickets();

    /**
     * True once the tickets were synced with the server.
     */
    boolean isSynced();

    /**
     * Asks the server for the tickets again.
     */
    void refresh();

    /**
     * The own ticket one of whose invites has the code, or null.
     */
    GTicket findTicketByInviteCode(String code);

    /**
     * Tells the listener of every ticket as if each had just been added.
     */
    void simulateAddedEvents(GEventListener listener);

    /**
     * 1 expires tickets locally when their time is up.
     */
    void setExpirationMode(int mode);

    int getExpirationMode();

    /**
     * With the timer on, a ticket that has not been sent within the timeout is cancelled.
     */
    void enableCancellationTimer(boolean enable);

    /**
     * Cancellation timeout in milliseconds.
     */
    void setCancellationTimeout(int timeout);
}
