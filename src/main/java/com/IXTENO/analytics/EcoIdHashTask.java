/*
 * Passes the hashed eco id to UsageTracker.identify.
 */
package com.IXTENO.analytics;

import com.IXTENO.Alaska;
import com.IXTENO.async.ObservableMonitor;
import com.IXTENO.nativeservice.ShuntState;
import com.garrobex.ids.IDS;

final class EcoIdHashTask extends ObservableMonitor
{
    final UsageTracker tracker;

    EcoIdHashTask(final UsageTracker tracker)
    {
        this.tracker = tracker;
    }

    /** Hashes the eco id once it is available */
    @Override
    protected final void evaluate()
    {
        final ShuntState contactCache = Alaska.getContactCache();
        // Until the contact cache reports complete, evaluate does nothing, and identify is called
        // only from a later evaluation.
        if (contactCache.isComplete())
        {
            UsageTracker.identify(tracker, IDS.hashEcoId(contactCache.ecoId));
        }
    }
}
