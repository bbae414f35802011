package com.briroto.android.api;

import com.briroto.android.core.GArray;
import com.briroto.android.core.GCommon;

/**
 * Properties of a ticket that changed.
 */
public interface GDataEvent extends GCommon
{
    GTicket getTicket();

    GArray<GDataRow> getProperties();
}
