/*
 * Computes retry delays that start at an initial back off and grow by a multiplier up to a
 * ceiling, with each returned delay randomized around the current value. It also derives connect
 * and overall timeouts from the current back off. getNextBackOffMillis reads the current value
 * before growing it, and reset or setInitialBackOff restart from the initial value.
 */
package com.briroto.android.lib;

import com.briroto.android.hal.Platform;

class ExponentialBackOff implements GBackOffPolicy
{
    public ExponentialBackOff()
    {
        this._multiplier = getDefaultMultiplier();
        // Field initializers run before this body, so this sets the current back off to 1000.
        reset();
    }

    public void setInitialBackOff(int millis)
    {
        this._initialBackOff = millis;
        reset();
    }

    @Override
    public void setMultiplier(double multiplier)
    {
        this._multiplier = multiplier;
    }

    public int getCurrentBackOff()
    {
        return this._currentBackOff;
    }

    @Override
    public int getNextBackOffMillis()
    {
        double random = Platform.random();
        int result = ExponentialBackOff.randomizeBackOff(random, this._currentBackOff);
        increaseBackOff();
        return result;
    }

    @Override
    public void reset()
    {
        _currentBackOff = _initialBackOff;
    }

    @Override
    public int getOsConnectTimeout()
    {
        // Connect timeout grows with the current back off, up to a maximum
        int result = _currentBackOff + ExponentialBackOff.MIN_CONNECT_TIMEOUT_MILLIS;
        // Example: a back off of 1000 gives 3000, and 26000 or more is held at 28000.
        _connectTimeout = Math.min(result, ExponentialBackOff.MAX_CONNECT_TIMEOUT_MILLIS);
        return _connectTimeout;
    }

    @Override
    public int getOsReadTimeout()
    {
        return ExponentialBackOff.MAX_READ_TIMEOUT_MILLIS;
    }

    /**
     * Uses the value stored by the last getOsConnectTimeout call, so it returns 30000 until that
     * method has run once.
     */
    @Override
    public long getPlatformTimeout()
    {
        // Platform timeout is a function of the last connect timeout
        return _connectTimeout + ExponentialBackOff.MAX_READ_TIMEOUT_MILLIS + 2000;
    }

    public static int randomizeBackOff(double random, int current)
    {
        // Pick a value between (current - delta) and (current + delta)
        double delta = getRandomizationFactor() * current;
        double minInterval = current - delta;
        // Example: current 1000 gives delta 500 and minInterval 500, so the result is 1001 *
        // random + 500; a random of 0.5 yields 1000.
        return (int)((delta + current - minInterval + 1.0) * random + minInterval);
    }

    public static double getDefaultMultiplier() { return 1.5; }
    public static double getRandomizationFactor() { return 0.5; }

    private void increaseBackOff()
    {
        // Comparing against ceiling / multiplier keeps the product from passing the ceiling: with
        // 1.5 the cap applies at 40000 or more. The compound assignment truncates, so 3375 becomes
        // 5062.
        if (_currentBackOff >= ExponentialBackOff.MAX_BACKOFF_MILLIS / _multiplier)
        {
            // Limit maximum back off
            _currentBackOff = ExponentialBackOff.MAX_BACKOFF_MILLIS;
        }
        else
        {
            // Increase by multiplier
            _currentBackOff *= _multiplier;
        }
    }

    private static final int MIN_CONNECT_TIMEOUT_MILLIS = 2000;
    private static final int MAX_CONNECT_TIMEOUT_MILLIS = 28000;
    private static final int MAX_READ_TIMEOUT_MILLIS = 28000;

    // Default initial back off of 1 second
    public static final int INITIAL_BACKOFF_MILLIS = 1000;

    // Default back off ceiling of 60 seconds
    public static final int MAX_BACKOFF_MILLIS = 60000;

    protected int _initialBackOff = INITIAL_BACKOFF_MILLIS;
    protected int _connectTimeout;
    protected int _currentBackOff;
    protected double _multiplier;
}
