package com.briroto.android.lib;

import com.briroto.android.api.GHistoryManager;
import com.briroto.android.api.GTicket;
import com.briroto.android.core.GPrimitive;

import java.util.Hashtable;

/**
 * Also a GTicketParent, so tickets held by this manager can refer back to it as their parent.
 */
public interface GHistoryManagerPrivate extends GHistoryManager, GTicketParent
{
    /**
     * Starts manager processing.
     * @param briroto The Briroto to which the history manager instance is attached
     */
    void start(GBrirotoPrivate briroto);

    /**
     * Stops manager processing
     */
    void stop();

    /**
     * Activates the history manager.
     * @param active Activation state that should be applied (true - active, false - inactive)
     */
    void setActive(boolean active);

    /**
     * Clears latest expire time
     */
    void clearLatestExpireTime();

    /**
     * Adds a ticket to the history manager.
     * @param ticket	ticket to add
     */
    void addTicket(GTicketPrivate ticket);

    /**
     * Completes a ticket.
     * @param ticket	ticket to complete
     */
    void completeTicket(GTicketPrivate ticket);

    /**
     * Removes a ticket.
     * @param ticket	ticket to remove
     */
    void removeTicket(GTicketPrivate ticket);

    /**
     * Marks the manager as being synced with server.
     * @param response    sync response details
     */
    void syncedWithServer(SyncResponse response);

    /**
     * Forces a sync with server
     */
    void syncRefresh();

    /**
     * Fresh sync just prior to sending a ticket.
     */
    void syncFresh();

    /**
     * Handles ticket sending.
     * @param ticket ticket to send
     * @return indicates if sending was scheduled
     */
    boolean sendTicket(GTicket ticket);

    /**
     * Performs the second phase of sending the ticket.
     */
    void sendTicketPhase2(GTicketPrivate ticket, int syncId, Hashtable<Long, GPrimitive> properties);

    /**
     * Initiate sending of pending tickets
     */
    void completePending();

    /**
     * Updates state of the history manager
     * @param state Requested state update
     */
    void updateState(long state);

    /**
     * Indicates if the requested ticket is currently active.
     * @param ticket Ticket for which the active state should be checked
     * @param now Current time stamp in milliseconds
     * @return Indicates if the ticket is active (true - active, false  - inactive)
     */
    boolean isActive(GTicket ticket, long now);

    /**
     * Returns current high rate post mode state
     * @return Indicates if the high rate post mode is on
     */
    boolean isHighPostRateOn();

    /**
     * Sets last view time
     */
    void setLastViewTime(long viewTimeMillis, boolean shouldBroadcastPush);
}
