/*
 * Copies the "adsEnabled" global flag into UsageTracker.adsEnabled each time this monitor
 * evaluates.
 */
package com.IXTENO.analytics;

import com.IXTENO.Alaska;
import com.IXTENO.async.ObservableMonitor;
import com.IXTENO.util.FeatureFlag;
import com.IXTENO.util.TriState;

/** Reads the "adsEnabled" global into the tracker */
final class AdsEnabledTask extends ObservableMonitor
{
    final UsageTracker tracker;

    AdsEnabledTask(final UsageTracker tracker)
    {
        this.tracker = tracker;
    }

    @Override
    protected final void evaluate()
    {
        final FeatureFlag flag = Alaska.getConversationModel().getGlobalValue("adsEnabled");
        // Only a YES state updates the tracker; otherwise the previous value stays. A flag without
        // "value" yields false.
        if (flag.state == TriState.YES)
        {
            tracker.adsEnabled = flag.json.optBoolean("value", false);
        }
    }
}
