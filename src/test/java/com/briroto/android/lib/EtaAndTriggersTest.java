/*
 * Runs the library against a StandInServer on a free port, named through SERVER_PROPERTY, with ETA
 * mode 2 set before start. The ETA tests send a ticket to a place, feed a location, and wait with
 * ServerPostTest.await until the ticket's raw ETA matches the straight-line distance divided by a
 * speed. The other tests check the travel mode rules and the local geo triggers. Each test gets a
 * fresh server and library, and stop tears both down.
 */
package com.briroto.android.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import com.briroto.android.api.BrirotoFactory;
import com.briroto.android.api.GBriroto;
import com.briroto.android.api.GEventListener;
import com.briroto.android.api.GTicket;
import com.briroto.android.core.GLatLng;
import com.briroto.server.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

/**
 * The ETA of live tickets (directions from the stand-in server on this machine) with the travel
 * mode rules, and the local triggers' rules.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class EtaAndTriggersTest {
    private StandInServer server;
    private GBrirotoPrivate briroto;

    @Before
    public void start() throws Exception {
        // Port 0 lets the server pick a free port, which getPort reads back.
        server = StandInServer.start(0);
        // The setting as the app's start gives it: its scheme says plain HTTP.
        System.setProperty(BrirotoFactory.SERVER_PROPERTY, "http://localhost:" + server.getPort());
        briroto = (GBrirotoPrivate) BrirotoFactory.createBriroto(RuntimeEnvironment.getApplication(), "api.briroto.com", "KEY");
        // The ETA mode goes into the config before start.
        briroto.getConfig().setEtaMode(2);
        briroto.start();
    }

    @After
    public void stop() {
        // The library stops before its server. The JVM-wide property is cleared so that it does
        // not carry into other tests.
        briroto.stop();
        server.stop();
        System.clearProperty(BrirotoFactory.SERVER_PROPERTY);
    }

    @Test
    public void aSentTicketGetsItsEtaOnceALocationComesAndAgainForANewTravelMode() throws Exception {
        final GTicketPrivate ticket = (GTicketPrivate) BrirotoFactory.createTicket(3600000, null,
                BrirotoFactory.createPlace(43.70, -79.40, "office"));
        briroto.sendTicket(ticket);
        briroto.getLocationManagerPrivate().locationChanged(LibFactory.createLocation(briroto.getTime(), 43.65, -79.38));
        // The fix and the place are roughly 5.8 km apart. The expected value is meters / 13.9 *
        // 1000, about 416 000 here, and 2000 either way is allowed.
        final double meters = Location.distance(43.65, -79.38, 43.70, -79.40);
        // Waits until the ticket has any ETA at all, since 0 means none has arrived yet.
        ServerPostTest.await(new Callable<Boolean>() {
            public Boolean call() {
                return 0 != ticket.getEtaRaw();
            }
        });
        assertEquals(meters / 13.9 * 1000, ticket.getEtaRaw(), 2000);

        // Walking (mode 3) asks the tracker for a new, slower ETA.
        briroto.getDirectionsManager().setTravelMode(3);
        // The wait ends only once the ETA is within 2000 of meters / 1.4 * 1000, about 4 134 000,
        // nearly ten times the first value.
        ServerPostTest.await(new Callable<Boolean>() {
            public Boolean call() {
                return Math.abs(ticket.getEtaRaw() - meters / 1.4 * 1000) < 2000;
            }
        });
        // The ticket is still at state 0x10 after both ETA updates.
        assertEquals(0x10, ticket.getState());
    }

    @Test
    public void aTicketKeepsItsEtaWhenTheMinuteTimerFindsTheDeviceWhereItWas() throws Exception {
        final GTicketPrivate ticket = (GTicketPrivate) BrirotoFactory.createTicket(3600000, null,
                BrirotoFactory.createPlace(43.70, -79.40, "office"));
        briroto.sendTicket(ticket);
        briroto.getLocationManagerPrivate().locationChanged(LibFactory.createLocation(briroto.getTime(), 43.65, -79.38));
        ServerPostTest.await(new Callable<Boolean>() {
            public Boolean call() {
                return 0 != ticket.getEtaRaw();
            }
        });
        long eta = ticket.getEtaRaw();

        // A bit more than a minute passes with no new fix, and the ETA stays equal to the one read
        // before.
        ShadowLooper.idleMainLooper(61, TimeUnit.SECONDS);
        assertEquals(eta, ticket.getEtaRaw());
    }

    @Test
    public void travelModeFollowsRecognizedTravelActivitiesAndAcceptsOnlyKnownModes() {
        GDirectionsManagerPrivate directions = briroto.getDirectionsManager();
        // Mode 4 is refused and leaves the mode at 0, while 5 is accepted.
        directions.setTravelMode(4);
        assertEquals(0, directions.getTravelMode());
        directions.setTravelMode(5);
        assertEquals(5, directions.getTravelMode());

        // The cast requires the directions manager to be a TicketEtaManager, which gives access to
        // activityRecognized.
        TicketEtaManager recognition = (TicketEtaManager) directions;
        // Activity 2 sets the travel mode to 2. Activity 4 changes only the device activity.
        // Activity 5 changes neither value, so the device activity stays at 4.
        recognition.activityRecognized(2, 80);
        assertEquals(2, directions.getTravelMode());
        recognition.activityRecognized(4, 80);
        assertEquals(2, directions.getTravelMode());
        assertEquals(4, directions.getDeviceActivity());
        recognition.activityRecognized(5, 80);
        assertEquals(4, directions.getDeviceActivity());
    }

    @Test
    public void anEntryTriggerFiresOnEntryOnlySendsACopyOfItsTicketAndIsKeptAcrossStarts() {
        final List<Integer> events = new ArrayList<Integer>();
        GTriggersManagerPrivate triggers = briroto.getTriggersManager();
        triggers.addListener(new GEventListener() {
            @Override
            public void eventsOccurred(GBriroto source, int type, int code, Object extra) {
                // Here the type goes above bit 8, so type 15 with code 1 packs to 3841.
                events.add((type << 8) | code);
            }
        });
        GTicket ticket = BrirotoFactory.createTicket(600000, "I'm here", null);
        GLatLng center = BrirotoFactory.createPlace(43.65, -79.38, null);
        GeoTriggerImpl trigger = (GeoTriggerImpl) LibFactory.createGeoTrigger("home", false, ticket, center, 100, 1);
        triggers.addLocalTrigger(trigger);
        // A second trigger with the same id and no ticket is added after the first.
        triggers.addLocalTrigger(LibFactory.createGeoTrigger("home", false, null, center, 500, 3));
        // The second add leaves a single trigger, and the first event recorded is type 15 code 1.
        assertEquals(1, triggers.getLocalTriggers().length());
        assertEquals(Integer.valueOf((15 << 8) | 1), events.get(0));

        // Leaving the region sends nothing. Entering sends a copy of the ticket, not the same
        // object, keeps its message, and raises code 4.
        triggers.regionLeft(trigger.getRegion());
        assertEquals(0, briroto.getHistoryManager().getTickets().length());
        triggers.regionEntered(trigger.getRegion());
        assertTrue(events.contains((15 << 8) | 4));
        GTicket sent = briroto.getHistoryManager().getTickets().at(0);
        assertNotSame(ticket, sent);
        assertEquals("I'm here", sent.getMessage());

        // The trigger is still there after stop and start.
        briroto.stop();
        briroto.start();
        assertEquals("home", briroto.getTriggersManager().getLocalTriggers().at(0).getId());
    }
}
