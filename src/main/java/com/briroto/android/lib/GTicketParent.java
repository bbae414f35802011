package com.briroto.android.lib;

import com.briroto.android.core.GCommon;

/**
 * The owner of a ticket (the history manager, or a user whose tickets are viewed).
 */
public interface GTicketParent extends GCommon
{
}
