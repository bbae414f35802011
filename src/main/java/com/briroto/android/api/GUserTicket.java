package com.briroto.android.api;

import com.briroto.android.core.GCommon;

/**
 * A ticket together with the user who shares it.
 */
public interface GUserTicket extends GCommon
{
    GUser getUser();

    GTicket getTicket();
}
