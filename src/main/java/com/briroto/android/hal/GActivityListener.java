package com.briroto.android.hal;

/**
 * Told what the user is doing, as activity recognition found it.
 */
public interface GActivityListener
{
    /**
     * @param type       The activity: 1 to 3 are travel modes, 5 a reading to ignore.
     * @param confidence How sure recognition is, 0 to 100.
     */
    void activityRecognized(int type, int confidence);
}
