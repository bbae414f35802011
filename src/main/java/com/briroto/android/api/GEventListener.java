package com.briroto.android.api;

import com.briroto.android.core.GCommon;

/**
 * Receives the library's events. type names the source (1 the library itself, 4 a ticket, ...),
 * events holds the event bits, and extra the object the event is about.
 */
public interface GEventListener extends GCommon
{
    void eventsOccurred(GBriroto briroto, int type, int events, Object extra);
}
