package com.briroto.android.api;

import com.briroto.android.core.GCommon;

import java.util.Enumeration;

/**
 * The own user and the users whose tickets are viewed.
 */
public interface GUserManager extends GCommon
{
    GUser getSelf();

    GUser findUserByUserId(String id);

    GUser findUserByInviteCode(String code);

    GTicket findTicketByInviteCode(String code);

    /**
     * Keeps the user's location updated.
     */
    void startTracking(GUser user);

    void stopTracking(GUser user);

    Enumeration<GUser> getTracking();

    /**
     * 1 tracks only each user's active ticket, 0 all their tickets.
     */
    void setUserTrackingMode(int mode);

    int getUserTrackingMode();
}
