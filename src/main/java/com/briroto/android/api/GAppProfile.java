package com.briroto.android.api;

import com.briroto.android.core.GCommon;

/**
 * The application that owns a ticket.
 */
public interface GAppProfile extends GCommon
{
}
