package com.briroto.android.lib;

import com.briroto.android.api.GTicket;
import com.briroto.android.api.GUser;
import com.briroto.android.core.GLocation;

/**
 * Writable side of a user.
 */
public interface GUserPrivate extends GUser, GTicketParent
{
    void setId(String id);

    void setSelf(boolean self);

    void setLocation(GLocation location);

    /**
     * False while a nickname change has not reached the server.
     */
    boolean isNicknameSynced();

    /**
     * True once the server has the nickname.
     */
    void setNicknameSynced(boolean synced);

    /**
     * The nickname that the server holds for another user; nothing for null.
     */
    void setServerNickname(String nickname);

    /**
     * Adds a ticket that the user shares; the user becomes its parent.
     */
    void addTicket(GTicketPrivate ticket);

    void removeTicket(GTicketPrivate ticket);

    /**
     * The user's active ticket that does not belong to a group, or null.
     */
    GTicket getActiveStandalone();
}
