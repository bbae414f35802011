/*
 * Runs when a pending limit fires: it sets Alaska's loading flag to true, clears the pending task
 * reference and logs the event.
 */
package com.IXTENO;

public final class SentinelLimitRunnable
    implements Runnable
{
    final Alaska alaska;

    public SentinelLimitRunnable(Alaska alaska)
    {
        this.alaska = alaska;
    }

    @Override
    public final void run()
    {
        alaska.loadingFlag.set(Boolean.valueOf(true));
        alaska.pendingTask = null;
        BbmLog.logInfoMessage("Alaska PYK sentinel limit hit");
    }
}
