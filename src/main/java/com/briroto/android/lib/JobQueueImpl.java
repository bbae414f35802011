package com.briroto.android.lib;

import com.briroto.android.core.GHandler;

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
        job._jobQueue = this;
        job._handler = job.useHandler() ? _handler : null;
        _worker.execute(new Runnable()
        {
            @Override
            public void run()
            {
                if (!job._aborted)
                {
                    try
                    {
                        job.onProcess();
                    }
                    catch (Throwable ex)
                    {
                        Debug.ex(ex, false);
                    }
                }
                Runnable finish = new Runnable()
                {
                    @Override
                    public void run()
                    {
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
    public void retryDelayed(final Job job, long delayMillis)
    {
        _handler.postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                if (!job._aborted)
                {
                    addJob(job);
                }
            }
        }, delayMillis);
    }

    private final GHandler _handler;
    private final ExecutorService _worker = Executors.newSingleThreadExecutor();
}
