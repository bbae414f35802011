package com.briroto.android.lib;

import com.briroto.android.api.GDataEvent;
import com.briroto.android.api.GDataRow;
import com.briroto.android.api.GEventListener;
import com.briroto.android.api.GBriroto;
import com.briroto.android.api.GHistoryManager;
import com.briroto.android.api.GTicket;
import com.briroto.android.core.CoreFactory;
import com.briroto.android.core.GArray;
import com.briroto.android.core.GLatLng;
import com.briroto.android.core.GPrimitive;
import com.briroto.android.hal.GActivityListener;
import com.briroto.android.hal.GActivityProvider;
import com.briroto.android.hal.HalFactory;
import com.briroto.android.hal.Helpers;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Keeps one EtaTracker per live ticket, and several tickets whose destinations lie within 150 of
 * each other share one tracker. Activity updates run only while at least one ticket is tracked.
 */
class TicketEtaManager implements GEventListener, GActivityListener, GDirectionsManagerPrivate {

    /**
     * Does nothing unless ETA mode is on, an activity provider exists, the value actually changes
     * and the manager is started.
     */
    @Override
    public void enableActivityRecognition(boolean enable) {
        // Make sure we have an activity provider
        if (_etaModeEnabled && _activityProvider != null && enable != _activityRecognitionEnabled && _briroto != null) {
            // Update mode
            _activityRecognitionEnabled = enable;

            // Not fetching activity?
            if (!_activityRecognitionEnabled) {
                // Reset values
                _travelMode = 0;
                _deviceActivity = 0;
            }

            // Start/stop activity updates
            updateLocationUpdates();
        }
    }

    @Override
    public boolean isActivityRecognitionEnabled() {
        return _activityRecognitionEnabled;
    }

    @Override
    public int getDeviceActivity() {
        // Return last reported activity
        return _deviceActivity;
    }

    /**
     * Manual modes are ignored while activity recognition picks the mode. Any value outside 0, 1,
     * 2, 3 and 5 is dropped silently, so 4 is dropped too.
     */
    @Override
    public void setTravelMode(int mode) {
        // Make sure ETA mode is enabled and activity recognition is disabled
        if (_etaModeEnabled && !_activityRecognitionEnabled) {
            // Only allow recognized values
            switch (mode) {
                case 0:
                case 1:
                case 2:
                case 3:
                case 5:
                    // Apply mode
                    applyTravelMode(mode);
                    break;
            }
        }
    }

    @Override
    public int getTravelMode() {
        // Returned last used travel mode
        return _travelMode;
    }

    /**
     * The tracker table exists only in ETA mode, and every other use of _ticketTrackers depends on
     * that.
     */
    @Override
    public void start(GBrirotoPrivate briroto) {
        // Save references
        _briroto = briroto;
        _historyManager = _briroto.getHistoryManager();

        // Determine state based on config
        _etaModeEnabled = (2 == _briroto.getEtaMode());

        // ETA tracking enabled?
        if (_etaModeEnabled) {
            // Initialize tracker table
            _ticketTrackers = new Hashtable<GTicketPrivate,EtaTracker>();

            // Start listening to some events
            _briroto.addListener(getEventListener());

            // Create activity provider
            _activityProvider = HalFactory.createActivityProvider(_briroto.getContextHolder().getContext());

            // Any activity lib present?
            if (!_activityProvider.isSupported()) {
                // No support
                _activityProvider = null;
            }
        }
    }

    @Override
    public void stop() {
        // Event listener and activity recognition clean up?
        if (_etaModeEnabled) {
            // Stop listing to events
            _briroto.removeListener(getEventListener());

            // Stop activity updates if registered
            stopActivityUpdates();

            // Clean up activity provider
            _activityProvider = null;
        }

        // ETA mode clean up?
        if (_etaModeEnabled) {
            // Stop all active trackers
            Enumeration<GTicketPrivate> keys = _ticketTrackers.keys();

            // A shared tracker is stopped once per ticket. DestinationEtaTracker.stop does nothing
            // after its first call, so the repeats are harmless.
            while (keys.hasMoreElements()) {
               // Get tracker
               GTicketPrivate ticket = keys.nextElement();
               EtaTracker tracker = _ticketTrackers.get(ticket);

               // Stop tracker
               tracker.removeTicket(ticket);
               tracker.stop();
            }

            // Clear table
            _ticketTrackers.clear();
        }

        // Clear references
        _historyManager = null;
        // Cleared last; applyTravelMode and enableActivityRecognition check _briroto, so they do
        // nothing after this.
        _briroto = null;
    }

    /**
     * Only becoming visible forces fresh ETAs; going hidden changes nothing.
     */
    @Override
    public void setActive(boolean visible) {
        // ETA mode is enabled?
        if (_etaModeEnabled && visible) {
            // Request updated ETA for all tickets
            restartTrackers();
        }
    }

    /**
     * Type 5 leaves the recorded activity and the mode as they were. Every other type is stored,
     * then mapped to a travel mode.
     */
    @Override
    public void activityRecognized(int type, int confidence) {
        // Only record values we currently support
        switch (type) {
            case 5:
                // Ignored, don't change activity
                break;
            default:
                // Save type obtained
                _deviceActivity = type;

                // Map to a travel mode
                int mode = mapActivityToTravelMode(_deviceActivity);

                // Set mode
                applyTravelMode(mode);
                break;
        }
    }

    @Override
    public void eventsOccurred(GBriroto briroto, int type, int events, final Object extra) {
        // Determine type of event
        if (1 == type) {
            // Replaying history sends this listener added events for tickets that already exist,
            // so they get trackers too.
            if ((events & 0x80) != 0) {
                // Update activity updates
                updateLocationUpdates();

                // Replay history to update tracker if needed
                _historyManager.simulateAddedEvents(getEventListener());
            } else if ((events & 0x20000) != 0) {
                GTicket ticket = (GTicket)extra;

                // Only track tickets in the relevant states
                if ((ticket.getState() & 0x12) != 0) {
                    // Update ETA
                    onTicketChanged(extra);

                    // Listen for changes on this ticket
                    ticket.addListener(getEventListener());
                }
            } else if ((events & 0x40000) != 0) {
                // Remove ticket
                onTicketChanged(extra);

                // Stop listening for changes on this ticket
                ((GTicket)extra).removeListener(getEventListener());
            }
        } else if (4 == type) {
            if ((events & 0x40) != 0) {
                // Update ETA tracker
                onTicketChanged(extra);
            }

            if ((events & 8) != 0) {
                // Lookup tracker
                GTicketPrivate ticket = (GTicketPrivate)extra;
                // Tickets that are not live have no tracker, hence the null check.
                EtaTracker tracker = _ticketTrackers.get(ticket);

                // Tracker found?
                if (tracker != null) {
                    // Request new ETA
                    tracker.requestUpdate();
                }
            }

            if ((events & 0x1000000) != 0) {
                // Update ETA tracker
                onTicketChanged(extra);
            }

            // Data added?
            if ((events & 0x400000) != 0) {
                // Search for "phase" property update
                GDataEvent dataEvent = (GDataEvent)extra;
                int len = dataEvent.getProperties().length();

                for (int i = 0; i < len; ++i) {
                    // Check if this is a platform-specific phase change
                    GDataRow prop = dataEvent.getProperties().at(i);

                    // Matches the same partner 0 "phase" property that isTicketLive reads. One
                    // re-evaluation covers the whole event, so the loop stops at the first match.
                    if (0L == prop.getPartnerId() && prop.getName().equals("phase")) {
                        onTicketChanged(dataEvent.getTicket());
                        break;
                    }
                }
            }

            // Was ticket removed?
            if ((events & 2) != 0) {
                // Remove ticket
                onTicketChanged(extra);

                // Stop listening for changes on this ticket
                ((GTicket)extra).removeListener(getEventListener());
            }
        }
    }

    /**
     * No-op when the mode is unchanged or the manager is stopped. The mode is saved before it is
     * pushed and before trackers restart, so both use the new value.
     */
    private void applyTravelMode(int mode) {
        // Travel mode changed?
        if (mode != _travelMode && _briroto != null) {
            // Save new mode
            _travelMode = mode;

            // Update ticket in case they need to restart directions
            pushTravelModeToTickets();

            // Restart ETA tracking tickets to refresh ETA
            restartTrackers();
        }
    }

    /**
     * Activities 1 to 3 map to the mode with the same number, for example activity 2 gives mode 2.
     * Activities 0, 4, 5 and unknown values keep the current mode, so they never reset it.
     */
    private int mapActivityToTravelMode(int activity) {
        int mode;

        // Determine which mode should be applied
        switch (activity) {
            case 0:
                // Leave it as it was before
                mode = _travelMode;
                break;
            case 1:
                mode = 1;
                break;
            case 2:
                mode = 2;
                break;
            case 3:
                mode = 3;
                break;
            case 4:
                // Leave it as it was before
                mode = _travelMode;
                break;
            case 5:
                // Leave it as it was before
                mode = _travelMode;
                break;
            default:
                // Default is to leave it as it was before
                mode = _travelMode;
                break;
        }

        // Return mode
        return mode;
    }

    /**
     * extra must be a GTicketPrivate. Activity updates are re-evaluated because the number of
     * tracked tickets may have changed.
     */
    private void onTicketChanged(Object extra) {
        // Find or update tracker for this ticket
        updateTicketTracker((GTicketPrivate)extra);

        // Update activity updates
        updateLocationUpdates();
    }

    private void pushTravelModeToTickets() {
        // Allocate event
        TravelMode adv = new TravelMode(_travelMode, null);

        // Loop through all tickets
        GArray<GTicket> tickets = _historyManager.getTickets();
        int len = tickets.length();

        // Stops at the first inactive ticket, so any active ticket listed after it keeps its old
        // mode.
        for (int i = 0; i < len; ++i) {
            // Update ticket
            GTicketPrivate ticket = (GTicketPrivate)tickets.at(i);

            if (!ticket.isActive()) {
                // Stop at the first inactive ticket
                break;
            }

            ticket.updateTravelMode(adv);
        }
    }

    /**
     * A shared tracker gets one request per ticket; DestinationEtaTracker drops the repeats while
     * a request is pending.
     */
    private void restartTrackers() {
        // Loop through all trackers
        Enumeration<GTicketPrivate> keys = _ticketTrackers.keys();

        while (keys.hasMoreElements()) {
            // Request an update
            GTicketPrivate ticket = keys.nextElement();
            EtaTracker tracker = _ticketTrackers.get(ticket);
            tracker.requestUpdate();
        }
    }

    /**
     * A live ticket whose destination is now 150 or more from its tracker's moves to another
     * tracker. A ticket that is no longer live is dropped.
     */
    private void updateTicketTracker(GTicketPrivate ticket) {
        // Should the ticket be tracked?
        if (isTicketLive(ticket)) {
            // Is there already a tracker?
            EtaTracker tracker = getTrackerForTicket(ticket);

            if (tracker != null) {
                // Destination still close?
                if (isNear(ticket.getDestination(), tracker.getDestination())) {
                    // Nothing to do here
                    return;
                }

                // Remove from tracker
                removeTicketFromTracker(ticket, tracker);
            }

            // Add to tracker near destination
            addTicketToTracker(ticket);
        } else {
            // Is there an existing tracker for this ticket?
            EtaTracker tracker = getTrackerForTicket(ticket);

            if (tracker != null) {
                // Remove from tracker
                removeTicketFromTracker(ticket, tracker);
            }
        }
    }

    /**
     * Reuses the first tracker found within 150 of the destination, otherwise starts a new one.
     * Several table keys can map to the same tracker.
     */
    private void addTicketToTracker(GTicketPrivate ticket) {
        // There is no active tracker
        // We can find a tracker near the destination or create one
        EtaTracker tracker = findTrackerNearDestination(ticket);

        // Tracker found?
        if (null == tracker) {
            // Create and start a destination tracker
            tracker = new DestinationEtaTracker(ticket.getDestination());
            tracker.start(_briroto);
        }

        // Track this destination
        tracker.addTicket(ticket);

        // Add to table
        _ticketTrackers.put(ticket, tracker);
    }

    /**
     * The tracker is stopped only when its last ticket leaves.
     */
    private void removeTicketFromTracker(GTicketPrivate ticket, EtaTracker tracker) {
        // Remove from tracker
        tracker.removeTicket(ticket);
        _ticketTrackers.remove(ticket);

        // Last ticket?
        if (!tracker.hasTickets()) {
            // Stop the tracker
            tracker.stop();
        }
    }

    /**
     * Reads the partner 0 "phase" property. A missing value, or one whose type is not 32, counts
     * as live; only a string other than "live" blocks tracking.
     */
    private boolean isTicketLive(GTicketPrivate ticket) {
        // Determine phase of a ticket
        GPrimitive phase = ticket.getProperty(0L, CoreFactory.createString("phase"));
        boolean correctProperty;

        if (phase != null && 32 == phase.type()) {
            correctProperty = (phase.getString().equals("live"));
        } else {
            correctProperty = true;
        }

        // Active, phase is "live" or unset, destination is set
        return (ticket.isActive() && correctProperty && ticket.getDestination() != null && ticket.getBriroto() != null);
    }

    private EtaTracker getTrackerForTicket(GTicketPrivate ticket) {
        // Get tracker for ticket at this destination
        return _ticketTrackers.get(ticket);
    }

    /**
     * Hashtable enumeration order is unspecified, so when several trackers are near, any one of
     * them may be returned.
     */
    private EtaTracker findTrackerNearDestination(GTicketPrivate ticket) {
        // Result
        EtaTracker result = null;

        // Loop through trackers
        Enumeration<GTicketPrivate> keys = _ticketTrackers.keys();

        while (keys.hasMoreElements()) {
            // Compare tracker and ticket destinations
            GTicketPrivate key = keys.nextElement();
            EtaTracker tracker = _ticketTrackers.get(key);

            if (isNear(ticket.getDestination(), tracker.getDestination())) {
                // Found a tracker
                result = tracker;
                break;
            }
        }

        // Return result
        return result;
    }

    /**
     * The distance is truncated to int before the compare: 149.9 gives 149, which is near; 150.0
     * is not.
     */
    private boolean isNear(GLatLng p1, GLatLng p2) {
        // Return true if distance < 150
        int dist;

        // Calculate dist
        dist = (int)Location.distance(p1.getLatitude(), p1.getLongitude(), p2.getLatitude(), p2.getLongitude());

        // Derive result
        return (dist < 150);
    }

    private void updateLocationUpdates() {
        // Listen for activity?
        if (shouldListenForActivity()) {
            // Start listening for activity if we're not already
            startActivityUpdates();
        } else {
            // Stop listening for activity if we aren't already
            stopActivityUpdates();
        }
    }

    private boolean shouldListenForActivity() {
        // Activity updates run only while at least one ticket has a tracker.
        return (_activityRecognitionEnabled && _activityProvider != null && _ticketTrackers.size() > 0);
    }

    /**
     * The flag keeps registerUpdates and removeUpdates paired, so repeated calls neither register
     * twice nor remove twice.
     */
    private void startActivityUpdates() {
        // Not already listening?
        if (!_activityUpdatesRegistered) {
            // Request a thirty second detection interval
            _activityProvider.registerUpdates(getActivityListener(), 30000L);

            // Record state
            _activityUpdatesRegistered = true;
        }
    }

    /**
     * Stopping also resets the activity and the travel mode to 0.
     */
    private void stopActivityUpdates() {
        // Are updates registered?
        if (_activityUpdatesRegistered) {
            // Remove updates
            _activityProvider.removeUpdates(getActivityListener());

            // Clear activity and travel mode
            _deviceActivity = 0;
            _travelMode = 0;

            // Record state
            _activityUpdatesRegistered = false;
        }
    }

    private GEventListener getEventListener() {
        // Wrap this
        return (GEventListener)Helpers.wrapThis(this);
    }

    private GActivityListener getActivityListener() {
        // Wrap this
        return (GActivityListener)Helpers.wrapThis(this);
    }

    private GBrirotoPrivate _briroto;
    private GHistoryManager _historyManager;
    private GActivityProvider _activityProvider;
    private Hashtable<GTicketPrivate,EtaTracker> _ticketTrackers;
    private boolean _etaModeEnabled = false;
    private int _travelMode = 0;
    private boolean _activityRecognitionEnabled = false;
    private boolean _activityUpdatesRegistered = false;
    private int _deviceActivity = 0;
}
