package com.briroto.android.api;

import com.briroto.android.core.GCommon;

/**
 * A member of a group and the ticket they share with it.
 */
public interface GGroupMember extends GCommon
{
    GUser getUser();

    GTicket getTicket();
}
