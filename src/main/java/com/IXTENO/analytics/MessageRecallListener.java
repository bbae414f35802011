/*
 * Counts the outcomes of message recalls reported by the native service into UsageTracker's
 * failure and success counters. It only reacts to messages of type "messageRecallResult".
 */
package com.IXTENO.analytics;

import com.IXTENO.BbmLog;
import com.IXTENO.model.OutgoingState;
import com.IXTENO.nativeservice.ShuntListener;
import com.IXTENO.nativeservice.ShuntMessage;

import org.json.JSONException;

final class MessageRecallListener implements ShuntListener
{
    final UsageTracker tracker;

    MessageRecallListener(final UsageTracker tracker)
    {
        this.tracker = tracker;
    }

    /** Counts successful and failed message recalls */
    @Override
    public final void onMessage(final ShuntMessage message)
    {
        if ("messageRecallResult".equals(message.type))
        {
            try
            {
                // A payload without "recallStatus" throws JSONException; it is logged and nothing
                // is counted.
                final OutgoingState recallStatus = OutgoingState.fromString(message.payload.getString("recallStatus"));
                switch (recallStatus)
                {
                    case Failed:
                        tracker.recallMessageFailures += 1;
                        break;
                    case Recalled:
                        tracker.recallMessageSuccesses += 1;
                        break;
                    // Any other recall state is ignored.
                    default:
                        break;
                }
            }
            catch (final JSONException e)
            {
                BbmLog.logError(e);
            }
        }
    }

    /**
     * Nothing to do on connection; only messages matter.
     */
    @Override
    public final void onConnected()
    {
    }
}
