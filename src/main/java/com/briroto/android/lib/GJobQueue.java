package com.briroto.android.lib;

/**
 * Runs the library's jobs one at a time.
 */
public interface GJobQueue
{
    void addJob(Job job);

    /**
     * @param reset True clears the job's aborted mark and failures first (Job.reset).
     */
    void addJob(Job job, boolean reset);

    /**
     * Runs the job again after the delay.
     */
    void retryDelayed(Job job, long delayMillis);

    /**
     * Runs every job waiting for its retry now.
     * @param reset True clears their failures first (Job.reset).
     */
    void retryAll(boolean reset);
}
