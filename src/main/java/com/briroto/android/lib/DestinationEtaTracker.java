package com.briroto.android.lib;

import com.briroto.android.api.GEventListener;
import com.briroto.android.api.GTrack;
import com.briroto.android.core.GLatLng;
import com.briroto.android.core.GLocation;
import com.briroto.android.core.GPrimitive;
import com.briroto.android.hal.Helpers;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * One tracker per destination. It requests directions from the current location, asks again 60000
 * ms after each answer, and passes the ETA to every active ticket.
 */
class DestinationEtaTracker implements EtaTracker {

    public DestinationEtaTracker(GLatLng destination) {
        // Save members
        _destination = destination;

        // Allocate other members
        _ticketDeadlines = new Hashtable<GTicketPrivate,Long>();

        // Initial state
        _requestPending = false;
        _lastEtaTime = 0L;
    }

    /**
     * Only the first call takes effect; a later call with another briroto is ignored.
     */
    @Override
    public void start(GBrirotoPrivate briroto) {
        // Not started?
        if (null == _briroto) {
            // Save reference
            _briroto = briroto;

            // Save provider
            _directionsProvider = _briroto.getConfig().getDirectionsProvider();
        }
    }

    /**
     * Can be called more than once. Afterwards onEtaUpdated and requestDirections do nothing until
     * start is called again.
     */
    @Override
    public void stop() {
        // Started?
        if (_briroto != null) {
            // Cancel timer
            cancelTimeout();

            // Stop listening for location
            stopListeningForLocation();

            // An answer arriving while stopped is ignored, so allow requesting again
            _requestPending = false;

            // Clear references
            _briroto = null;
        }
    }

    @Override
    public GLatLng getDestination() {
        return _destination;
    }

    @Override
    public void addTicket(GTicketPrivate ticket) {
        // Start tracking this ticket
        _ticketDeadlines.put(ticket, 0L);

        // Immediately request an update
        requestDirections(true);
    }

    /**
     * Removing the last ticket cancels only the timer.
     */
    @Override
    public void removeTicket(GTicketPrivate ticket) {
        // Stop tracking this ticket
        _ticketDeadlines.remove(ticket);

        // Last ticket?
        if (0 == _ticketDeadlines.size()) {
            // Stop the timeout
            cancelTimeout();
        }
    }

    @Override
    public boolean hasTickets() {
        return (_ticketDeadlines.size() > 0);
    }

    @Override
    public void requestUpdate() {
        // Request an update, ignore distance
        requestDirections(true);
    }

    /**
     * An eta or timestamp of 0 is not passed to tickets, but the next timeout is still scheduled,
     * so a retry follows in 60000 ms.
     */
    @Override
    public void onEtaUpdated(long eta, long timestamp, GTrack track) {
        // Still started?
        if (_briroto != null) {
            // Allow requesting again
            _requestPending = false;

            // Was ETA valid?
            if (eta != 0L && timestamp != 0L) {
                // Save ETA and timestamp
                _lastEta = eta;
                _lastEtaTime = timestamp;

                // Loop through all tickets
                Enumeration<GTicketPrivate> keys = _ticketDeadlines.keys();

                while (keys.hasMoreElements()) {
                    // Is ticket still active?
                    GTicketPrivate ticket = keys.nextElement();

                    if (ticket.isActive()) {
                        // Pass the track only if the ticket is visible
                        ticket.updateEta(1, eta, timestamp, 1, (ticket.isVisible()) ? track : null);
                    }
                }
            }

            // Schedule a new job
            scheduleTimeout();
        }
    }

    /**
     * Cancelling first ensures only one timer is ever pending.
     */
    private void scheduleTimeout() {
        // Make sure any time out is canceled
        cancelTimeout();

        // Re-start timer
        _timeout = new DirectionsTimer(Helpers.wrapThis(this));
        _briroto.getHandler().postDelayed(_timeout, 60000L);
    }

    private void cancelTimeout() {
        // Any timeout task available?
        if (_timeout != null) {
            // Cancel it
            _briroto.getHandler().cancel(_timeout);

            // Clear reference
            _timeout = null;
        }
    }

    private void listenForLocation() {
        // Not listening for location already?
        if (_listener == null) {
            // Listen for location
            _listener = new LocationAcquiredListener(Helpers.wrapThis(this));
            _briroto.addListener(_listener);
        }
    }

    private void stopListeningForLocation() {
        // Listening for location?
        if (_listener != null) {
            // Stop listening for location
            _briroto.removeListener(_listener);

            // Clear reference
            _listener = null;
        }
    }

    /**
     * Dropped while a request is pending, until onEtaUpdated clears the flag. With no location
     * yet, the tracker waits for one. An unforced call within RequestFrequencyLimit of the last
     * request repeats the old ETA instead of fetching a new one.
     */
    private void requestDirections(boolean forceRequest) {
        // Started and no request pending?
        if (_briroto != null && !_requestPending) {
            // Clear old timeout task
            cancelTimeout();

            // Do we have a location yet?
            GLocation location = _briroto.getLocationManager().getLocation();

            if (null == location) {
                // Start listening for location
                listenForLocation();
            } else if (!forceRequest && _lastLocation != null && location.distanceTo(_lastLocation) < RequestFrequencyLimit) {
                // Not moved far enough, report the last ETA again
                onEtaUpdated(_lastEta, _lastEtaTime, null);
            } else {
                // Requesting an update
                _requestPending = true;
                // Saved at request time, so the distance check measures from where the last
                // request was sent.
                _lastLocation = location;

                // Request based on which engine we're using
                int src = (int)_directionsProvider.getLong(Helpers.staticString("src"));

                // Only src values 1 and 3 create a job.
                switch (src) {
                    case 1:
                        // Fetch directions, pass origin and destination
                        _briroto.getJobQueue().addJob(new DirectionsJob(_briroto.getTime(), location, _destination, _briroto.getDirectionsManager().getTravelMode(), Helpers.wrapThis(this)));
                        break;
                    case 3:
                        // Fetch directions with the provider config, pass origin and destination
                        _briroto.getJobQueue().addJob(new ConfiguredDirectionsJob(_briroto.getTime(), location, _destination, _directionsProvider, _briroto.getDirectionsManager().getTravelMode(), Helpers.wrapThis(this)));
                        break;
                    default:
                        // Unsupported
                        break;
                }
            }
        }
    }

    /**
     * The listener is removed before the request so it fires only once.
     */
    final void onLocationAcquired() {
        // Stop listening and request directions
        stopListeningForLocation();
        requestDirections(true);
    }

    /**
     * The timer path is the only unforced request, so only it honors RequestFrequencyLimit.
     */
    final void onTimeout() {
        // Clear reference and request an update
        _timeout = null;
        requestDirections(false);
    }

    // Minimum distance moved before new directions are requested
    private static final float RequestFrequencyLimit = 150f;

    private GBrirotoPrivate _briroto;
    private Hashtable<GTicketPrivate,Long> _ticketDeadlines;
    private GLatLng _destination;
    private GPrimitive _directionsProvider;
    private Runnable _timeout;
    private boolean _requestPending;
    private GEventListener _listener;
    private GLocation _lastLocation;
    private long _lastEtaTime;
    private long _lastEta;
}
