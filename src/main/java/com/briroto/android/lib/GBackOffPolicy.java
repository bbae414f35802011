package com.briroto.android.lib;

/**
 * Timeouts and retry delays of the HTTP jobs.
 */
public interface GBackOffPolicy
{
    int getOsConnectTimeout();

    int getOsReadTimeout();

    long getPlatformTimeout();

    /**
     * The delay before the next retry; each call grows it.
     */
    int getNextBackOffMillis();

    void reset();

    void setMultiplier(double multiplier);
}
