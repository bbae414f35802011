package com.briroto.android.api;

import com.briroto.android.core.GCommon;
import com.briroto.android.core.GPrimitive;

/**
 * One property of a ticket: partner id, name and value.
 */
public interface GDataRow extends GCommon
{
    long getPartnerId();

    String getName();

    GPrimitive getValue();
}
