/*
 * Declares how callers hand Runnables to a scheduler: run, run after a millisecond delay, post, or
 * cancel.
 */
package com.IXTENO.util;

public interface TaskScheduler {

    //--------------------------------------------------------------------------
    // Instance Methods

    void execute(Runnable runnable);

    void executeDelayed(Runnable runnable, long delayInMillis);

    void post(Runnable runnable);

    void cancel(Runnable runnable);
}
