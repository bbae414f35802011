/*
 * A location source that is started and stopped, tuned by a GLocationProfile, and reports fixes to
 * a GLocationListener.
 */
package com.briroto.android.core;

/**
 * A source of location fixes.
 */
public interface GLocationProvider extends GCommon
{
    void start();

    void stop();

    boolean isStarted();

    void applyProfile(GLocationProfile profile);

    GLocation getLastKnownLocation();

    void setLocationListener(GLocationListener listener);
}
