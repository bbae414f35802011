package com.briroto.android.lib;

/**
 * The ETA side of the library: the travel mode, set by hand or found by activity recognition,
 * and the ETA trackers of the live tickets.
 */
public interface GDirectionsManagerPrivate
{
    void start(GBrirotoPrivate briroto);

    void stop();

    /**
     * Becoming visible asks every tracker for a fresh ETA.
     */
    void setActive(boolean visible);

    void enableActivityRecognition(boolean enable);

    boolean isActivityRecognitionEnabled();

    /**
     * The last activity that recognition reported (0 when none).
     */
    int getDeviceActivity();

    /**
     * 0 unknown, 1 to 3 the modes that activities 1 to 3 give, 5 another mode set by hand.
     */
    void setTravelMode(int mode);

    int getTravelMode();
}
