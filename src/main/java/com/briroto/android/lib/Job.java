package com.briroto.android.lib;

import com.briroto.android.core.GHandler;

/**
 * A unit of work of the job queue. onProcess runs on the queue's worker thread; onComplete (or
 * onAbort for an aborted job) follows on the handler when useHandler() is true, else on the
 * worker thread.
 */
public abstract class Job
{
    /**
     * The work itself.
     */
    public abstract void onProcess();

    public void onComplete()
    {
    }

    public void onAbort()
    {
    }

    /**
     * Called when the queue runs the job again after it failed, before it is processed.
     */
    public void onRetry()
    {
    }

    /**
     * Marks the job aborted; a running job checks _aborted and stops.
     */
    public void abort()
    {
        _aborted = true;
    }

    public boolean isAborted()
    {
        return _aborted;
    }

    /**
     * Clears the aborted mark so that the job can run again.
     */
    public void reset()
    {
        _aborted = false;
    }

    public boolean useHandler()
    {
        return false;
    }

    protected volatile boolean _aborted;
    protected GHandler _handler;
    protected JobQueueImpl _jobQueue;
}
