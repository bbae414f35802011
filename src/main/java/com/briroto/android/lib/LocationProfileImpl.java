/*
 * Holds a location provider's settings as plain values: the setters store them and the
 * GLocationProfile getters return them unchanged, with no range checks or defaults beyond Java's
 * zeros.
 */
package com.briroto.android.lib;

import com.briroto.android.core.GLocationProfile;

/**
 * Settings of a location provider. The timeout (the delay between location requests) is also
 * the interval between updates that getFrequency reports.
 */
public class LocationProfileImpl implements GLocationProfile
{
    public void setProfile(int profile)
    {
        _profile = profile;
    }

    public void setMode(int mode)
    {
        _mode = mode;
    }

    public void setSource(int source)
    {
        _source = source;
    }

    public void setPriority(int priority)
    {
        _priority = priority;
    }

    public void setDistance(double distance)
    {
        _distance = distance;
    }

    public void setTimeout(int timeout)
    {
        _timeout = timeout;
    }

    @Override
    public int getProfile()
    {
        return _profile;
    }

    @Override
    public int getMode()
    {
        return _mode;
    }

    @Override
    public int getSource()
    {
        return _source;
    }

    @Override
    public int getPriority()
    {
        return _priority;
    }

    @Override
    public double getDistance()
    {
        return _distance;
    }

    @Override
    public long getFrequency()
    {
        // The int timeout is widened to long. No other field feeds this value, so a profile that
        // never had setTimeout called reports 0.
        return _timeout;
    }

    private int _profile;
    private int _mode;
    private int _source;
    private int _priority;
    private double _distance;
    /**
     * This is the only value with two names: setTimeout stores it and getFrequency reads it.
     */
    private int _timeout;
}
