/*
 * Executor that starts a new thread for each submitted runnable, with no pooling, queue or limit
 * on concurrent tasks.
 */
package com.IXTENO;

import java.util.concurrent.Executor;

final class ThreadPerTaskExecutor
    implements Executor
{
    final Alaska alaska;
    
    private ThreadPerTaskExecutor(Alaska alaska)
    {
        this.alaska = alaska;
    }

    /**
     * The byte argument is ignored; this constructor only delegates to the private one.
     */
    ThreadPerTaskExecutor(Alaska alaska, byte byte0)
    {
        this(alaska);
    }

    @Override
    public final void execute(Runnable runnable)
    {
        new Thread(runnable).start();
    
    }
}
