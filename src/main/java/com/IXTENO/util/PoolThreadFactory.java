/*
 * Creates threads named "ThreadPool #1", "ThreadPool #2" and so on, each dropping to background
 * priority before it runs its task.
 */
package com.IXTENO.util;

import android.os.Process;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Makes the numbered background threads of ThreadPool.
 */
final class PoolThreadFactory implements ThreadFactory
{
  /**
   * Atomic, so threads made at once by several callers still get distinct numbers.
   */
  private final AtomicInteger count = new AtomicInteger(1);

  @Override
  public final Thread newThread(final Runnable runnable)
  {
    return new Thread(new Runnable() {
      @Override
      public void run() {
        // Set inside the new thread's run, so the lower priority applies to that thread and not to
        // the caller of newThread.
        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
        runnable.run();
      }
    }, "ThreadPool #" + this.count.getAndIncrement());
  }
}
