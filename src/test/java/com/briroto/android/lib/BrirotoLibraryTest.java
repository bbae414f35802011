/*
 * Drives the library through BrirotoFactory and the private interfaces: start, send and stop, the
 * ticket and invite state rules, invite text parsing and region monitoring. A shared recorder
 * packs each event's type and code into one int, with the type above bit 24, so a test can look
 * for one exact pair in events, and count tallies the repeats. Tests cast to GBrirotoPrivate,
 * GTicketPrivate and GInvitePrivate to reach calls such as setState, setStartTime and the history
 * manager.
 */
package com.briroto.android.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.briroto.android.api.BrirotoFactory;
import com.briroto.android.api.GBriroto;
import com.briroto.android.api.GEventListener;
import com.briroto.android.api.GInvite;
import com.briroto.android.api.GTicket;
import com.briroto.android.core.GRegion;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * The library as the app starts it (BrirotoManager): sending tickets, their and their invites'
 * state rules, and region checks.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class BrirotoLibraryTest {
    /**
     * JUnit makes a new instance for each test, so this list starts empty every time.
     */
    private final List<Integer> events = new ArrayList<Integer>();
    private final GEventListener recorder = new GEventListener() {
        @Override
        public void eventsOccurred(GBriroto briroto, int type, int code, Object extra) {
            // The type goes above bit 24 and the code below it, so codes must fit in 24 bits. Type
            // 1 with code 0x20000 packs to 0x01020000.
            events.add((type << 24) | code);
        }
    };

    private GBrirotoPrivate startLibrary() {
        Application app = RuntimeEnvironment.getApplication();
        GBriroto briroto = BrirotoFactory.createBriroto(app, "api.briroto.com", "KEY");
        // The recorder is added after start, so only events raised after this point are recorded.
        briroto.start();
        briroto.addListener(recorder);
        return (GBrirotoPrivate) briroto;
    }

    @Test
    public void startedLibrarySendsANewTicketOnceAndPointsAtThisMachine() {
        GBrirotoPrivate briroto = startLibrary();
        // No server property is set in this test, and the base URL equals SERVER_DEFAULT.
        assertEquals(BrirotoFactory.SERVER_DEFAULT, briroto.getBaseUrl());

        GTicket ticket = BrirotoFactory.createTicket(900000, "on my way", null);
        // A new ticket accepts an invite of type 6 whose two text fields are empty.
        assertTrue(ticket.addInvite(BrirotoFactory.createInvite(6, "", "")));
        assertTrue(briroto.sendTicket(ticket));

        // After the send, the ticket is at state 0x10, marked as mine, and first in the history
        // list.
        assertEquals(0x10, ticket.getState());
        assertTrue(ticket.isMine());
        assertSame(ticket, briroto.getHistoryManager().getTickets().at(0));
        // The send raises type 1 with code 0x20000, and sending the same ticket a second time
        // returns false.
        assertTrue(events.contains((1 << 24) | 0x20000));
        assertFalse(briroto.sendTicket(ticket));

        briroto.stop();
        // Once the library is stopped, even a fresh ticket is refused, and type 1 with code 0x200
        // has been raised.
        assertFalse(briroto.sendTicket(BrirotoFactory.createTicket(1000, null, null)));
        assertTrue(events.contains((1 << 24) | 0x200));
    }

    @Test
    public void ticketStillSendingFailsWhenTheCancellationTimeoutPasses() {
        GBrirotoPrivate briroto = startLibrary();
        // The timer is enabled with a 5000 ms timeout before the send, so this ticket falls under
        // it.
        briroto.getHistoryManager().enableCancellationTimer(true);
        briroto.getHistoryManager().setCancellationTimeout(5000);
        GTicket ticket = BrirotoFactory.createTicket(60000, null, null);
        briroto.sendTicket(ticket);

        // At 4000 ms the timeout has not passed and the state is still 0x10. 2000 ms more reaches
        // 6000, past 5000, and the state becomes 8.
        ShadowLooper.idleMainLooper(4000, TimeUnit.MILLISECONDS);
        assertEquals(0x10, ticket.getState());
        ShadowLooper.idleMainLooper(2000, TimeUnit.MILLISECONDS);
        assertEquals(8, ticket.getState());
    }

    @Test
    public void activeTicketExpiresWhenItsTimeIsUpInExpirationMode1() {
        GBrirotoPrivate briroto = startLibrary();
        // Expiration mode 1 is set before the tickets below are sent.
        briroto.getHistoryManager().setExpirationMode(1);
        // Both tickets last 3000 ms. due starts 5000 ms before now and running starts now, so
        // after the 1000 ms idle only due is past its start plus duration.
        GTicketPrivate due = sendActive(briroto, briroto.getTime() - 5000);
        GTicketPrivate running = sendActive(briroto, briroto.getTime());
        // The recorder is added to due itself, so due's own expiry event, type 4 code 3, is
        // recorded.
        due.addListener(recorder);

        ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
        assertEquals(4, due.getState());
        assertEquals(2, running.getState());
        assertTrue(events.contains((4 << 24) | 3));
    }

    /**
     * A sent ticket of 3 seconds that the server made active, started at the time given.
     */
    private static GTicketPrivate sendActive(GBrirotoPrivate briroto, long start) {
        GTicketPrivate ticket = (GTicketPrivate) BrirotoFactory.createTicket(3000, null, null);
        briroto.sendTicket(ticket);
        ticket.setStartTime(start);
        // The expire time is set from the same start. setState(2) must then succeed, or the helper
        // fails the test.
        ticket.setExpireTime(start, true);
        assertTrue(ticket.setState(2));
        return ticket;
    }

    @Test
    public void ticketStateMovesOnlyForwardAndOnlyNewOrActiveTicketsChange() {
        GTicketPrivate ticket = (GTicketPrivate) BrirotoFactory.createTicket(1000, null, null);
        // A new ticket can still be modified, and the duration changes from 1000 to 2000.
        assertTrue(ticket.modify(2000, "late", null));
        assertEquals(2000, ticket.getDuration());
        assertTrue(ticket.setState(2));
        // From state 2, going back to 1 or to 0x10 is refused.
        assertFalse(ticket.setState(1));
        assertFalse(ticket.setState(0x10));
        // expire moves the ticket from 2 to 4 only once. After that, modify and new invites are
        // refused, 8 can still be reached from 4, and 4 cannot be reached from 8.
        assertTrue(ticket.expire());
        assertEquals(4, ticket.getState());
        assertFalse(ticket.expire());
        assertFalse(ticket.modify(5000, null, null));
        assertFalse(ticket.addInvite(BrirotoFactory.createInvite(1, "A", "a@example.org")));
        assertTrue(ticket.setState(8));
        assertFalse(ticket.setState(4));
    }

    @Test
    public void inviteJoinsOneTicketOnceAndCloneCopiesIt() {
        GTicket first = BrirotoFactory.createTicket(1000, "hi", null);
        GTicket second = BrirotoFactory.createTicket(1000, null, null);
        GInvite invite = BrirotoFactory.createInvite(2, "Bo", "+1 555 0100");
        assertTrue(first.addInvite(invite));
        // An invite cannot be added twice to one ticket, nor to a second ticket once it belongs to
        // the first.
        assertFalse(first.addInvite(invite));
        assertFalse(second.addInvite(invite));

        // The clone copies the invite list with the same address. Adding to the copy leaves the
        // original at one invite.
        GTicket copy = first.clone();
        assertEquals(1, copy.getInvites().length());
        assertEquals("+1 555 0100", copy.getInvites().at(0).getAddress());
        assertTrue(copy.addInvite(BrirotoFactory.createInvite(1, "A", "a@example.org")));
        assertEquals(1, first.getInvites().length());
    }

    @Test
    public void clientSideSendMovesThroughItsStatesOnlyInOrder() {
        // The four-argument createInvite takes a subtype as its second argument, which getSubtype
        // reads back.
        GInvitePrivate invite = (GInvitePrivate) BrirotoFactory.createInvite(11, "com.example", "Al", "x");
        assertEquals("com.example", invite.getSubtype());
        // Before setState(3), initiate is refused, and a completion without an initiate is refused
        // too.
        assertFalse(invite.initiateClientSideSend());
        invite.setState(3);
        assertFalse(invite.completeClientSideSend(true));
        // After one initiate, a second is refused. Completing with false ends at state 6, and a
        // later completion is refused.
        assertTrue(invite.initiateClientSideSend());
        assertFalse(invite.initiateClientSideSend());
        assertTrue(invite.completeClientSideSend(false));
        assertEquals(6, invite.getState());
        assertFalse(invite.completeClientSideSend(true));
    }

    @Test
    public void inviteTypesAndCodesAreRecognised() {
        // These examples give 1 for an email-like text, 2 for digits with spaces, brackets and a
        // dash, 7 for a leading !, and 0 for plain words.
        assertEquals(1, LibFactory.guessInviteType("a@example.org"));
        assertEquals(2, LibFactory.guessInviteType("+44 (20) 7946-0000"));
        assertEquals(7, LibFactory.guessInviteType("!hikers"));
        assertEquals(0, LibFactory.guessInviteType("hello there"));
        assertEquals(11, LibFactory.inviteTypeStringToEnum(LibFactory.inviteTypeEnumToString(11)));
        // 11 round-trips through its string. An unknown number such as 42 maps to unknown.
        assertEquals("unknown", LibFactory.inviteTypeEnumToString(42));
        assertEquals("hikers", InviteTypes.extractPublicGroup("!hikers", true));
        assertNull(InviteTypes.extractPublicGroup("hikers", true));
        // abcd-1234 loses its dash and is uppercased. A code that is too short, or one joined by a
        // slash, gives null.
        assertEquals("ABCD1234", TicketCode.cleanupInviteCode("abcd-1234"));
        assertNull(TicketCode.cleanupInviteCode("ab-12"));
        assertNull(TicketCode.cleanupInviteCode("abcd/1234"));
    }

    @Test
    public void locationManagerReportsEachRegionEntryAndExitOnce() {
        GBrirotoPrivate briroto = startLibrary();
        GLocationManagerPrivate manager = briroto.getLocationManagerPrivate();
        manager.addListener(recorder);
        GRegion home = LibFactory.createRegion(47.6062, -122.3321, 100.0, "home");
        manager.startMonitoring(home);

        // About 55 m north of the center: inside; about 1.1 km north: outside.
        manager.locationChanged(LibFactory.createLocation(1, 47.6067, -122.3321));
        // Fixes 1 and 2 are both inside the region, so the entry is reported once. Fix 3 lies
        // outside and gives one exit. Both events are type 8, with codes 0x10 and 0x20.
        manager.locationChanged(LibFactory.createLocation(2, 47.6068, -122.3321));
        manager.locationChanged(LibFactory.createLocation(3, 47.6162, -122.3321));
        assertEquals(1, count((8 << 24) | 0x10));
        assertEquals(1, count((8 << 24) | 0x20));

        // Fix 3 left the region, so the first geofence entry counts, bringing entries to 2. The
        // repeat adds nothing, and the unmonitored id raises no exit.
        manager.handleGeofence("home", 1);
        manager.handleGeofence("home", 1);
        manager.handleGeofence("elsewhere", 2);
        assertEquals(2, count((8 << 24) | 0x10));
        // After stopMonitoring, a leave for home raises nothing, so the exit count stays at 1.
        manager.stopMonitoring(home);
        manager.handleGeofence("home", 2);
        assertEquals(1, count((8 << 24) | 0x20));
    }

    /**
     * Counts how often one packed type and code pair occurs in events.
     */
    private int count(int event) {
        int n = 0;
        for (int e : events) {
            if (e == event) {
                n++;
            }
        }
        return n;
    }
}
