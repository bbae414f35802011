package com.briroto.android.core;

/**
 * Runs tasks on the library's thread.
 */
public interface GHandler extends GCommon
{
    void post(Runnable runnable);

    void postDelayed(Runnable runnable, long delayMillis);

    /**
     * Removes a pending post of the runnable.
     */
    void cancel(Runnable runnable);
}
