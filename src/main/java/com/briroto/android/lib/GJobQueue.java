package com.briroto.android.lib;

/**
 * Runs the library's jobs one at a time.
 */
public interface GJobQueue
{
    void addJob(Job job);

    /**
     * Runs the job again after the delay.
     */
    void retryDelayed(Job job, long delayMillis);
}
