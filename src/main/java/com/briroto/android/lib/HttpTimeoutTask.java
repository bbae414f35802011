package com.briroto.android.lib;

/**
 * Aborts an HTTP job that runs past the platform timeout, unless the task was aborted first.
 */
class HttpTimeoutTask implements Runnable
{
    HttpTimeoutTask(HttpJob job)
    {
        _job = job;
    }

    public void abort()
    {
        _aborted = true;
    }

    @Override
    public void run()
    {
        if (!_aborted)
        {
            _job.abort();
        }
    }

    private final HttpJob _job;
    private volatile boolean _aborted;
}
