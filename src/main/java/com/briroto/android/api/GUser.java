package com.briroto.android.api;

import com.briroto.android.core.GArray;
import com.briroto.android.core.GDrawable;
import com.briroto.android.core.GLocation;

/**
 * A user: the own user or one whose tickets are viewed.
 */
public interface GUser extends GEventSink
{
    String getId();

    String getNickname();

    /**
     * Sets the own user's nickname; false for other users.
     */
    boolean setNickname(String nickname);

    GImage getAvatar();

    /**
     * Sets the own user's avatar; false for other users.
     */
    boolean setAvatar(GDrawable avatar);

    boolean isUploadingAvatar();

    boolean isSelf();

    GLocation getLocation();

    GArray<GTicket> getTickets();

    /**
     * The user's active ticket, or null.
     */
    GTicket getActive();
}
