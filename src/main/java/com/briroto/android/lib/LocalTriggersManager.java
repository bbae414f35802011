/*
 * Keeps local triggers in a vector plus an id-keyed table, saves them through a store, and hands
 * each geo trigger's region to a proximity monitor. start sets up the monitor and storage, then
 * reloads saved triggers; stop removes them all and clears _briroto, after which add and remove
 * are ignored. Monitor callbacks look up the trigger by region id, check its time constraint and
 * transition flags, notify listeners and may send a clone of its ticket.
 */
package com.briroto.android.lib;

import com.briroto.android.api.GEventListener;
import com.briroto.android.api.GEventSink;
import com.briroto.android.api.GGeoTrigger;
import com.briroto.android.api.GBriroto;
import com.briroto.android.api.GTicket;
import com.briroto.android.api.GTimeConstraint;
import com.briroto.android.api.GTrigger;
import com.briroto.android.core.GArray;
import com.briroto.android.core.GPrimitive;
import com.briroto.android.core.GRegion;
import com.briroto.android.hal.GVector;
import com.briroto.android.hal.HalFactory;
import com.briroto.android.hal.Helpers;

import java.util.Enumeration;
import java.util.Hashtable;

class LocalTriggersManager
    implements GTriggersManagerPrivate {
    /**
     * Builds empty collections, storage and a listener sink named TriggersManager; nothing is
     * monitored or loaded until start.
     */
    public LocalTriggersManager() {
        // Setup objects
        _triggers = new GVector<GTrigger>();
        _triggersById = new Hashtable<String, GTrigger>();
        _store = new StorageImpl();
        _listeners = new CommonSink(Helpers.staticString("TriggersManager"));
    }

	/*
     * GTriggersManager
	 */

    @Override
    public void addLocalTrigger(GTrigger trigger) {
        // Ignored until start has set _briroto. Triggers with an empty id, or an id already held,
        // are dropped, so ids stay unique.
        if ((null != trigger) && isStarted()) {
            String id = trigger.getId();
            if (!Helpers.isEmpty(id)) {
                if (!_triggersById.containsKey(id)) {
                    addTrigger(trigger);
                    save();
                }
            }
        }
    }

    /**
     * Looks up the held trigger by the given trigger's id, so another object with the same id
     * removes it; an unknown id changes nothing and skips the save.
     */
    @Override
    public void removeLocalTrigger(GTrigger trigger) {
        if ((null != trigger) && isStarted()) {
            String id = trigger.getId();
            GTrigger dst = _triggersById.get(id);
            if (null != dst) {
                removeTrigger(dst);
                save();
            }
        }
    }

    /**
     * Returns the live vector itself, so callers see later adds and removes.
     */
    @Override
    public GArray<GTrigger> getLocalTriggers() {
        return _triggers;
    }

    /**
     * Must run before triggers can be added, since isStarted tests _briroto; the monitor is
     * started before loadTriggers because each loaded geo trigger is handed to it for monitoring.
     */
    @Override
    public void start(GBrirotoPrivate proxy) {
        // Save reference to shared objects
        _briroto = proxy;

        // Setup the proximity monitor
        if (HalFactory.isProximityReliable(_briroto.getContextHolder().getContext())) {
            _monitor = new LocationProximityMonitor();
        } else {
            _monitor = new ProviderProximityMonitor();
        }
        _monitor.start(_briroto, Helpers.wrapThis(this));

        // Set up storage
        _store.start(_briroto.getContextHolder(), _briroto.getPrefix(), null, Helpers.staticString("triggers_v2"));

        // Read in geo triggers
        loadTriggers();
    }

    /**
     * Always removes index 0 until empty, since removeTrigger shrinks the vector; the monitor
     * stops only afterwards. Nothing is saved, so the stored triggers come back at the next start.
     */
    @Override
    public void stop() {
        // Remove all triggers
        while (_triggers.length() > 0) {
            GTrigger trigger = _triggers.elementAt(0);
            removeTrigger(trigger);
        }

        // Stop storage
        _store.stop();

        // Stop proximity monitor
        _monitor.stop();
        _monitor = null;

        // Remove reference to shared objects
        _briroto = null;
    }

	/*
      * GProximityListener
	 */

    @Override
    public void regionEntered(GRegion region) {
        handleRegionTransition(region, 1);
    }

    @Override
    public void regionLeft(GRegion region) {
        handleRegionTransition(region, 2);
    }

    private boolean isStarted() {
        return (null != _briroto);
    }

    /**
     * Keeps vector and id table in step, starts monitoring, then raises event 15 with type 1; it
     * never saves, so public callers save afterwards and loading leaves storage untouched.
     */
    private void addTrigger(GTrigger trigger) {
        _triggers.addElement(trigger);
        _triggersById.put(trigger.getId(), trigger);
        startMonitoringTrigger(trigger);
        eventsOccurred(_briroto, 15, 1, trigger);
    }

    /**
     * Reverse of addTrigger: monitoring stops before the trigger leaves both collections, then
     * event 15 with type 2 is raised.
     */
    private void removeTrigger(GTrigger trigger) {
        stopMonitoringTrigger(trigger);
        _triggers.removeElement(trigger);
        _triggersById.remove(trigger.getId());
        eventsOccurred(_briroto, 15, 2, trigger);
    }

    /**
     * Only type 1 triggers are cast to GGeoTrigger for a region; other types are held but not
     * watched.
     */
    private void startMonitoringTrigger(GTrigger trigger) {
        switch (trigger.getType()) {
            case 1:
                GGeoTrigger geoTrigger = (GGeoTrigger) trigger;
                _monitor.startMonitoring(geoTrigger.getRegion());
                break;
        }
    }

    private void stopMonitoringTrigger(GTrigger trigger) {
        switch (trigger.getType()) {
            case 1:
                GGeoTrigger geoTrigger = (GGeoTrigger) trigger;
                _monitor.stopMonitoring(geoTrigger.getRegion());
                break;
        }
    }

    /**
     * The region's id is used as the trigger id, and a region with no matching trigger is ignored.
     * Example: flags 3 fire on both enter (1) and leave (2), while flags 1 with a leave give 1 & 2
     * = 0 and return before any event.
     */
    private void handleRegionTransition(GRegion region, int transition) {
        // Locate trigger by its id
        GTrigger trigger = _triggersById.get(region.getId());
        if (null != trigger) {
            // Bail if time constraint is not valid
            GTimeConstraint constraint = trigger.getTimeConstraint();
            // A missing time constraint counts as always valid; an invalid one drops the
            // transition silently.
            if ((null == constraint) || constraint.validate()) {
                // Check if geo specific information matches
                switch (trigger.getType()) {
                    case 1:
                        int flags = ((GGeoTrigger) trigger).getTransition();
                        if (0 == (flags & transition)) {
                            return;
                        }
                        break;
                }

                // Notify listeners
                eventsOccurred(_briroto, 15, 4, trigger);

                // Send on ticket
                if (trigger.autoSend()) {
                    GTicket ticket = trigger.getTicket();
                    if (null != ticket) {
                        // A clone is sent rather than the trigger's own ticket, so each firing
                        // passes a separate object to sendTicket.
                        GTicket copy = ticket.clone();
                        _briroto.sendTicket(copy);
                    }
                }
            }
        }
    }

    /**
     * Rebuilds triggers from the saved triggers list; only type 1 entries are decoded, as
     * GeoTriggerImpl, and entries of other types or with an empty decoded id are skipped. An empty
     * store leaves the set empty.
     */
    private void loadTriggers() {
        GPrimitive p = _store.load();
        if (null != p) {
            GPrimitive triggers = p.get(Helpers.staticString("triggers"));
            if (null != triggers) {
                int len = triggers.size();
                for (int i = 0; i < len; ++i) {
                    // load up each trigger
                    GPrimitive json = triggers.get(i);
                    GTrigger trigger;
                    int type = (int) json.getLong(Helpers.staticString("type"));
                    switch (type) {
                        case 1:
                            trigger = new GeoTriggerImpl();
                            trigger.decode(json);
                            if (!Helpers.isEmpty(trigger.getId())) {
                                addTrigger(trigger);
                            }
                            break;
                    }
                }
            }
        }
    }

    /**
     * Rewrites the whole set each time: every trigger is encoded into its own entry under the
     * triggers key, in vector order, the same shape loadTriggers reads back.
     */
    private void save() {
        // Save out list of triggers
        GPrimitive triggers = new Primitive(2);
        int len = _triggers.length();
        GPrimitive geoTriggersJson = new Primitive(1);
        for (int i = 0; i < len; ++i) {
            // Serialize trigger
            GTrigger curTrigger = _triggers.elementAt(i);
            GPrimitive triggerJson = new Primitive(2);
            curTrigger.encode(triggerJson, 0);
            geoTriggersJson.put(triggerJson);
        }
        triggers.put(Helpers.staticString("triggers"), geoTriggersJson);

        // Write out storage object
        _store.save(triggers);
    }

	/*
	 * GCommon
     */

    @Override
    public boolean addListener(GEventListener listener) {
        return _listeners.addListener(listener);
    }

    @Override
    public boolean removeListener(GEventListener listener) {
        return _listeners.removeListener(listener);
    }

    @Override
    public GArray<GEventListener> getListeners() {
        return _listeners.getListeners();
    }


	/*
	 * GEventSink
	 */

    @Override
    public void eventsOccurred(GBriroto source, int events, int type, Object extra) {
        _listeners.eventsOccurred(Helpers.wrapThis(this), source, events, type, extra);
    }

    @Override
    public boolean hasContext(long mask) {
        return _listeners.hasContext(mask);
    }

    @Override
    public void associateContext(long mask, Object context) {
        _listeners.associateContext(mask, context);
    }

    @Override
    public Object getContext(long mask) {
        return _listeners.getContext(mask);
    }

    @Override
    public void clearContext(long mask) {
        _listeners.clearContext(mask);
    }

    @Override
    public Enumeration<Long> getContextKeys() {
        return _listeners.getContextKeys();
    }

    @Override
    public void deriveContext(GEventSink src) {
        _listeners.deriveContext(src);
    }

    /**
     * Non-null only between start and stop, and serves as the started flag.
     */
    private GBrirotoPrivate _briroto;
    private GVector<GTrigger> _triggers;
    private Hashtable<String, GTrigger> _triggersById;
    private StorageImpl _store;
    private CommonSink _listeners;
    private ProximityMonitor _monitor;
}
