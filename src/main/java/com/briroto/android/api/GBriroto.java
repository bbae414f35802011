package com.briroto.android.api;

import com.briroto.android.core.GArray;
import com.briroto.android.core.GHandler;

/**
 * The library: started once, it keeps the user's tickets, the users they view and the connection
 * to the server. Its listeners hear (type 1) 8 when it signed in to the server, 0x200 when it
 * stopped, 0x20000 when a ticket was added to the history, 0x40000 when one was removed,
 * 0x200000 when a ticket arrived at its destination and 0x400000 when an invite was decoded (the
 * extra is a GUserTicket).
 */
public interface GBriroto extends GEventSink
{
    void start();

    void stop();

    boolean isStarted();

    /**
     * While inactive (the app in the background) the library posts less often.
     */
    void setActive(boolean active);

    boolean isActive();

    /**
     * The server's time in milliseconds.
     */
    long getTime();

    GHandler getHandler();

    GHistoryManager getHistoryManager();

    GUserManager getUserManager();

    GNetworkManager getNetworkManager();

    GBatteryManager getBatteryManager();

    GLocationManager getLocationManager();

    GConfig getConfig();

    void setBrand(String brand);

    /**
     * Sends a new ticket: it joins the history and the server is asked to create it. False when
     * the ticket was sent already.
     */
    boolean sendTicket(GTicket ticket);

    /**
     * Starts decoding an invite code; the returned sink hears the result. flags 1 views the
     * ticket at once.
     */
    GEventSink decodeInvite(String code, int flags);

    /**
     * Starts viewing the ticket of a decoded invite and returns it.
     */
    GTicket viewTicket(GUserTicket userTicket);

    /**
     * The invite codes in the links of a text.
     */
    GArray<String> extractInviteCodes(String text);
}
