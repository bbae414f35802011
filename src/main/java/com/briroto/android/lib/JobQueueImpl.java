/*
 * Jobs run on a single-thread executor, so processing is serial in the order added. Each job's
 * finish (onAbort or onComplete) is posted to the handler when the job asks for it, else runs on
 * the worker right after processing. Delayed retries wait in _retries until their post fires or
 * retryAll runs them early.
 */
package com.briroto.android.lib;

import com.briroto.android.core.GHandler;

import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs jobs one at a time on a worker thread and hands their completion to the handler.
 */
class JobQueueImpl implements GJobQueue
{
    JobQueueImpl(GHandler handler)
    {
        _handler = handler;
    }

    @Override
    public void addJob(final Job job)
    {
        // The queue and handler are stored in the job before it is queued so onProcess can reach
        // them; _handler stays null when useHandler() is false.
        job._jobQueue = this;
        job._handler = job.useHandler() ? _handler : null;
        _worker.execute(new Runnable()
        {
            @Override
            public void run()
            {
                // A job aborted before its turn skips onProcess but still gets onAbort.
                if (!job._aborted)
                {
                    try
                    {
                        job.onProcess();
                    }
                    catch (Throwable ex)
                    {
                        // A throw from onProcess is logged and swallowed, so the finish step still
                        // runs and the worker keeps serving later jobs.
                        Debug.ex(ex, false);
                    }
                }
                Runnable finish = new Runnable()
                {
                    @Override
                    public void run()
                    {
                        // The flag is read when the finish runs, so an abort after processing but
                        // before a posted finish yields onAbort instead of onComplete.
                        if (job._aborted)
                        {
                            job.onAbort();
                        }
                        else
                        {
                            job.onComplete();
                        }
                    }
                };
                if (null != job._handler)
                {
                    job._handler.post(finish);
                }
                else
                {
                    finish.run();
                }
            }
        });
    }

    @Override
    public void addJob(Job job, boolean reset)
    {
        if (reset)
        {
            job.reset();
        }
        addJob(job);
    }

    /**
     * The job waits on the handler; when its time comes it hears onRetry and runs again,
     * unless it was aborted meanwhile.
     */
    @Override
    public void retryDelayed(final Job job, long delayMillis)
    {
        Runnable retry = new Runnable()
        {
            @Override
            public void run()
            {
                _retries.remove(job);
                if (!job._aborted)
                {
                    job.onRetry();
                    if (!job._aborted)
                    {
                        addJob(job);
                    }
                }
            }
        };
        _retries.put(job, retry);
        _handler.postDelayed(retry, delayMillis);
    }

    @Override
    public void retryAll(boolean reset)
    {
        for (Job job : new ArrayList<Job>(_retries.keySet()))
        {
            // Each pending retry is cancelled on the handler and run at once on the calling
            // thread; with reset, an aborted job is cleared first and so is queued again.
            Runnable retry = _retries.get(job);
            _handler.cancel(retry);
            if (reset)
            {
                job.reset();
            }
            retry.run();
        }
    }

    private final GHandler _handler;
    private final Map<Job, Runnable> _retries = new ConcurrentHashMap<Job, Runnable>();
    private final ExecutorService _worker = Executors.newSingleThreadExecutor();
}
