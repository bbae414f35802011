package com.IXTENO.analytics;

import android.os.Handler;

import com.IXTENO.Alaska;
import com.IXTENO.async.ObservableMonitor;
import com.garrobex.ids.IDS;

/**
 * Timing state shared by LoginTrackingTask and SetupStalledTask. Times are elapsedRealtime
 * milliseconds, and 0 means not started.
 */
public final class SetupTimingTracker
{
    /** Initialize listener for login task */
    public final ObservableMonitor loginTask = new LoginTrackingTask(this);
    /**
     * True from the BBID registration screen until the main UI is reached.
     */
    boolean newAccountSetup;

    /** Object used to retrieve current state of setup page  */
    Alaska alaska;

    /** Track overall setup and loading duration */
    long setupStartTime;
    long setupDuration;
    long loadingStartTime;
    long loadingTotal;
    long pauseStartTime;  // start of the current wait toward the stalled-setup report
    long pausedTotal;     // accumulated wait toward the stalled-setup report

    /** Reports a stalled setup once loading has taken 120 seconds in total */
    Runnable stalledCheck = new SetupStalledTask(this);
    /**
     * new Handler() binds to the constructing thread's Looper and throws if that thread has none.
     */
    Handler handler = new Handler();
    /**
     * Once true, the stall is not reported again for this tracker.
     */
    boolean setupStalledReported;

    public SetupTimingTracker(final Alaska alaska)
    {
        this.alaska = alaska;
    }

    /** Returns true if device has bbmdn assigned */
    static boolean hasBbmdn()
    {
        final String bbmdn = IDS.ids_get_bbmdn();
        // A null or empty bbmdn counts as not assigned.
        return bbmdn != null && bbmdn.length() != 0;
    }
}
