/*
 * A monitor for one message's sticker. It reports done once the sticker status is no longer MAYBE.
 */
package com.IXTENO.analytics;

import com.IXTENO.Alaska;
import com.IXTENO.async.AutoMonitor;
import com.IXTENO.model.MessageInfo;
import com.IXTENO.util.TriState;

/** Done once the sticker of the given message is known */
public final class PlatformStatusTask extends AutoMonitor
{
    final UsageTracker tracker;

    final MessageInfo item;

    public PlatformStatusTask(final UsageTracker tracker, final MessageInfo item)
    {
        this.tracker = tracker;
        this.item = item;
    }

    @Override
    protected final boolean launchInAppUpgrade()
    {
        // MAYBE means the status is not yet known, so both YES and NO count as done.
        final boolean emptyStatus = Alaska.getMessageModel().getSticker(item.stickerId).status == TriState.MAYBE;
        return ! emptyStatus;
    }
}
