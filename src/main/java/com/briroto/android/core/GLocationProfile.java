package com.briroto.android.core;

/**
 * Settings that a location provider applies while it runs.
 */
public interface GLocationProfile extends GCommon
{
    int getProfile();

    int getMode();

    int getSource();

    /**
     * Priority of the location request.
     */
    int getPriority();

    /**
     * Minimum distance between updates in meters.
     */
    double getDistance();

    /**
     * Interval between updates in milliseconds.
     */
    long getFrequency();
}
