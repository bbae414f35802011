package com.briroto.android.api;

import com.briroto.android.core.GCommon;
import com.briroto.android.core.GPrimitive;

/**
 * A trigger that fires on a condition, optionally sending its ticket. getType() is 1 for a
 * GGeoTrigger.
 */
public interface GTrigger extends GCommon
{
    int getType();

    String getId();

    /**
     * The ticket sent when the trigger fires, or null.
     */
    GTicket getTicket();

    /**
     * True when the trigger sends (a clone of) its ticket when it fires.
     */
    boolean autoSend();

    /**
     * When the trigger may fire; null means always.
     */
    GTimeConstraint getTimeConstraint();

    /**
     * Writes the trigger into an object primitive.
     */
    void encode(GPrimitive json, int flags);

    /**
     * Reads the trigger back from what encode wrote.
     */
    void decode(GPrimitive json);
}
