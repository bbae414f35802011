package com.IXTENO.util;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Static reference to the shared two-thread Executor used for background work.
 */
public final class ThreadPool
{
    private static final ThreadFactory threadFactory = new PoolThreadFactory();
    /**
     * At most two tasks run at once; further tasks wait in an unbounded queue.
     */
    public static final Executor executor = Executors.newFixedThreadPool(2, threadFactory);
}
