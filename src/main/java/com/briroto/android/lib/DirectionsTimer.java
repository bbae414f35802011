/*
 * Delayed task posted by DestinationEtaTracker; running it logs and calls onTimeout, which clears
 * the stored timeout and requests directions without forcing.
 */
package com.briroto.android.lib;

class DirectionsTimer implements Runnable {

    public DirectionsTimer(DestinationEtaTracker tracker) {
        // Save reference
        _tracker = tracker;
    }

    @Override
    public void run() {
        // Log event
        Debug.log(3, "[DirectionsTimer.run] Fired");

        // Refresh directions
        _tracker.onTimeout();
   }

    private DestinationEtaTracker _tracker;
}
