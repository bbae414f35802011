/*
 * Each test starts a fresh local HTTP server, points the factory's server property at it, and
 * creates one or more library instances through start or signedIn, each recorded in started. The
 * tests then drive the libraries through their public and private interfaces and poll with await,
 * which keeps idling Robolectric's main looper so callbacks posted to the main thread run. After
 * every test, each recorded library is stopped, then the server, and the property is cleared.
 */
package com.briroto.android.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.LocationManager;

import com.IXTENO.util.briroto.BrirotoStore;
import com.briroto.android.api.BrirotoFactory;
import com.briroto.android.api.GBriroto;
import com.briroto.android.api.GEventListener;
import com.briroto.android.api.GTicket;
import com.briroto.android.api.GUserTicket;
import com.briroto.android.core.GPrimitive;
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

/**
 * The library's server post against the stand-in server on this machine (named "http://", so
 * without SSL): signing in, posting locations and device fixes, creating and decoding tickets,
 * the nickname, fetching a viewed user's location and the favorites' version rules.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ServerPostTest {
    private StandInServer server;
    /**
     * Every library created by start is added here so stopAll can stop it even when a test fails
     * midway.
     */
    private final List<GBrirotoPrivate> started = new ArrayList<GBrirotoPrivate>();

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the server pick a free port, which getPort reads back for the property.
        server = StandInServer.start(0);
        // Set before any library is created, so every library built in the test sees this address.
        System.setProperty(BrirotoFactory.SERVER_PROPERTY, "http://localhost:" + server.getPort());
    }

    @After
    public void stopAll() {
        for (GBrirotoPrivate briroto : started) {
            briroto.stop();
        }
        server.stop();
        // Cleared so the address does not carry over into later tests run in the same JVM.
        System.clearProperty(BrirotoFactory.SERVER_PROPERTY);
    }

    /**
     * A library with its own account on the stand-in, signed in and its history synced.
     */
    private GBrirotoPrivate signedIn(String apiKey) throws Exception {
        // Waits for auth state 3, a synced history and no post in flight, so each test starts from
        // an idle library that has finished its sign-in work.
        final GBrirotoPrivate briroto = start(apiKey);
        await(new Callable<Boolean>() {
            public Boolean call() {
                return 3 == briroto.getServerPost().getAuthState() && briroto.getHistoryManager().isSynced()
                        && !briroto.getServerPost().isPosting();
            }
        });
        return briroto;
    }

    private GBrirotoPrivate start(String apiKey) {
        // Each call builds a separate library instance; signedIn passes "KEY", while the refusal
        // test passes an empty key.
        GBrirotoPrivate briroto = (GBrirotoPrivate) BrirotoFactory.createBriroto(RuntimeEnvironment.getApplication(), "api.briroto.com", apiKey);
        briroto.start();
        started.add(briroto);
        return briroto;
    }

    /**
     * Polls the condition about every 10 ms for up to 10 seconds; the condition is checked before
     * the deadline, so a condition that becomes true exactly then still passes, and otherwise the
     * test fails with "timed out".
     */
    static void await(Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!done.call()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            // Runs the tasks queued on Robolectric's paused main looper, without which callbacks
            // posted to the main thread would never fire.
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
    }

    @Test
    public void postedLocationsReachTheServerAndAViewedUserGetsItsLocationBack() throws Exception {
        final GBrirotoPrivate sharer = signedIn("KEY");
        final String sharerId = sharer.getUserManager().getSelf().getId();
        assertNotNull(sharerId);

        // Queues one fix (time 1000 ms, 43.65, -79.38) and posts it; the wait ends once the server
        // holds exactly one location for this user and posting has stopped, so the pending count
        // can then be checked as 0.
        sharer.getLocationManagerPrivate().locationChanged(LibFactory.createLocation(1000L, 43.65, -79.38));
        sharer.getServerPost().doPost();
        await(new Callable<Boolean>() {
            public Boolean call() {
                return 1 == server.getLocations(sharerId).length() && !sharer.getServerPost().isPosting();
            }
        });
        assertEquals(0, sharer.getServerPost().getPendingLocationsCount());

        final GBrirotoPrivate viewer = signedIn("KEY");
        // The viewer learns of the sharer by id and receives a standalone ticket "t1", which it
        // then tracks, so its next post asks the server for that user's location.
        final GUserPrivate viewed = viewer.getUserManager().findOrCreateUser(sharerId);
        GTicketPrivate ticket = LibFactory.createTicket(false);
        ticket.setId("t1");
        ticket.setStandalone(true);
        viewed.addTicket(ticket);
        viewer.getUserManager().startTracking(viewed);
        viewer.getServerPost().doPost();
        await(new Callable<Boolean>() {
            public Boolean call() {
                return null != viewed.getLocation();
            }
        });
        // Coordinates are compared with a 1e-9 tolerance because they travel as doubles through
        // JSON.
        assertEquals(43.65, viewed.getLocation().getLatitude(), 1e-9);
        assertEquals(-79.38, viewed.getLocation().getLongitude(), 1e-9);
    }

    @Test
    public void aDeviceFixReachesTheLibraryWithoutPlayServices() throws Exception {
        LocationManager platform = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        // The GPS provider is enabled before the library starts, so it is already available when
        // the library looks for location sources.
        shadowOf(platform).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        GBrirotoPrivate briroto = signedIn("KEY");
        android.location.Location fix = new android.location.Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(43.65);
        fix.setLongitude(-79.38);
        fix.setTime(System.currentTimeMillis());
        shadowOf(platform).simulateLocation(fix);
        // The simulated fix is delivered on the main looper, so it must be idled before the
        // library's location is read.
        ShadowLooper.idleMainLooper();
        assertEquals(43.65, briroto.getLocationManager().getLocation().getLatitude(), 1e-9);
    }

    @Test
    public void aSentTicketGetsInviteCodesFromTheServerAndTheOtherSideDecodesThem() throws Exception {
        final GBrirotoPrivate sharer = signedIn("KEY");
        // Duration 600000 ms; the invite is created with empty strings, and the server fills in
        // its code and text.
        final GTicket ticket = BrirotoFactory.createTicket(600000, "on my way", null);
        ticket.addInvite(BrirotoFactory.createInvite(6, "", ""));
        sharer.sendTicket(ticket);
        await(new Callable<Boolean>() {
            public Boolean call() {
                return 2 == ticket.getState();
            }
        });
        String code = ticket.getInvites().at(0).getCode();
        String id = sharer.getUserManager().getSelf().getId();
        // The code read from the sender's invite must match the one the server stored for that
        // user's first ticket.
        assertEquals(code, server.getTickets(id).getJSONObject(0).getJSONArray("invites").getJSONObject(0).getString("code"));
        assertTrue(ticket.getInvites().at(0).getText().endsWith("/" + code));
        BrirotoStore store = new BrirotoStore();
        store.briroto = sharer;
        assertSame(ticket, store.findTicket(code));

        final GBrirotoPrivate viewer = signedIn("KEY");
        final List<GUserTicket> decoded = new ArrayList<GUserTicket>();
        // With flags 1 the decoded ticket is viewed at once; the listener casts every extra to
        // GUserTicket, since the decode reports its result with the GUserTicket as the extra.
        viewer.decodeInvite(code, 1).addListener(new GEventListener() {
            @Override
            public void eventsOccurred(GBriroto source, int type, int event, Object extra) {
                decoded.add((GUserTicket) extra);
            }
        });
        await(new Callable<Boolean>() {
            public Boolean call() {
                return !decoded.isEmpty();
            }
        });
        assertEquals(id, decoded.get(0).getUser().getId());
        assertEquals("on my way", decoded.get(0).getTicket().getMessage());
        assertTrue(decoded.get(0).getTicket().isActive());

        // Ending the share ends the ticket on the server and for its viewer.
        ticket.expire();
        // The viewer sees the expiry only through its own posts, so each poll posts again before
        // checking for state 4.
        await(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                viewer.getServerPost().doPost();
                return 4 == decoded.get(0).getTicket().getState();
            }
        });
        assertEquals(4, server.getTickets(id).getJSONObject(0).getInt("state"));
    }

    @Test
    public void theHistoryFetchedFromTheServerReachesTheHistoryManager() throws Exception {
        final GBrirotoPrivate briroto = signedIn("KEY");
        // A ticket that the server holds but the history does not.
        final GTicketPrivate made = LibFactory.createTicket(false);
        made.setDuration(600000);
        made.addInvite(BrirotoFactory.createInvite(6, "", ""));
        // The endpoint is invoked directly instead of through sendTicket, so addTicket never runs
        // and the ticket reaches the server but not the local history.
        briroto.getServerPost().invokeEndpoint(new CreateTicketEndpoint(briroto, made), true);
        await(new Callable<Boolean>() {
            public Boolean call() {
                return 2 == made.getState();
            }
        });
        // refresh clears the synced flag before fetching, so the wait below ends only after this
        // fetch has run syncedWithServer.
        briroto.getHistoryManager().refresh();
        await(new Callable<Boolean>() {
            public Boolean call() {
                return briroto.getHistoryManager().isSynced();
            }
        });
        String code = made.getInvites().at(0).getCode();
        // findTicketByInviteCode matches a ticket's own code or any of its invite codes, ignoring
        // case; the fetched ticket is a new object, so ids and expiry times are compared instead
        // of identity.
        GTicket fetched = briroto.getHistoryManager().findTicketByInviteCode(code);
        assertEquals(made.getId(), fetched.getId());
        assertTrue(fetched.isMine() && fetched.isActive());
        assertEquals(made.getExpireTime(), fetched.getExpireTime());
        // A fetch again adds no copy of a ticket that the history holds.
        briroto.getHistoryManager().refresh();
        await(new Callable<Boolean>() {
            public Boolean call() {
                return briroto.getHistoryManager().isSynced();
            }
        });
        // syncedWithServer skips any server ticket whose id the history already holds, so a second
        // fetch leaves the count at 1.
        assertEquals(1, briroto.getHistoryManager().getTickets().length());
    }

    @Test
    public void aNicknameChangedWhileSignedInReachesTheServerAndTheOtherSide() throws Exception {
        final GBrirotoPrivate briroto = signedIn("KEY");
        final String id = briroto.getUserManager().getSelf().getId();
        final GTicket ticket = BrirotoFactory.createTicket(600000, null, null);
        ticket.addInvite(BrirotoFactory.createInvite(6, "", ""));
        briroto.sendTicket(ticket);
        final GBrirotoPrivate viewer = signedIn("KEY");
        await(new Callable<Boolean>() {
            public Boolean call() {
                return 2 == ticket.getState();
            }
        });
        final String code = ticket.getInvites().at(0).getCode();
        // Flags 1 here too; the wait ends once the viewer's user manager can find the sharer by
        // this invite code.
        viewer.decodeInvite(code, 1);
        await(new Callable<Boolean>() {
            public Boolean call() {
                return null != viewer.getUserManager().findUserByInviteCode(code);
            }
        });
        briroto.getUserManager().getSelf().setNickname("Bo");
        await(new Callable<Boolean>() {
            public Boolean call() {
                return "Bo".equals(server.getNickname(id));
            }
        });
        // The other side, viewing the share, hears the new nickname with the user's next update.
        await(new Callable<Boolean>() {
            public Boolean call() {
                // Each poll posts again, because the viewer receives the changed nickname only
                // with a later update of that user.
                viewer.getServerPost().doPost();
                return "Bo".equals(viewer.getUserManager().findUserByInviteCode(code).getNickname());
            }
        });
    }

    @Test
    public void favoritesTakeTheServersVersionAndAStaleUpdateFetchesTheServersFavorites() throws Exception {
        GBrirotoPrivate briroto = signedIn("KEY");
        final GFavoritesManagerPrivate favorites = briroto.getFavoritesManager();
        GPrimitive home = new Primitive(2);
        home.put("home", "+15551234");
        favorites.saveFavorites(home);
        await(new Callable<Boolean>() {
            public Boolean call() {
                // The first save reaches the server and comes back with version "1".
                return "1".equals(favorites.getVersion());
            }
        });

        // A copy that missed the server's version 1: its update is refused and the server's
        // favorites come back instead.
        favorites.updateFavorites(new Primitive(2), null, 0);
        // The update just before left an empty local copy with a null version, so this save is
        // stale; per the assertions, the server keeps version 1, and its favorites replace the
        // local ones, dropping the work entry.
        GPrimitive work = new Primitive(2);
        work.put("work", "+15559876");
        favorites.saveFavorites(work);
        await(new Callable<Boolean>() {
            public Boolean call() {
                return "1".equals(favorites.getVersion());
            }
        });
        assertEquals("+15551234", favorites.getFavorites().getString("home"));
        assertFalse(favorites.getFavorites().hasKey("work"));
    }

    @Test
    public void aRefusedAccountReportsTheFailureAndStopsTheLibrary() throws Exception {
        final List<Integer> events = new ArrayList<Integer>();
        // An empty api key; the listener collects only the codes of events of type 1.
        final GBrirotoPrivate briroto = start("");
        GServerPost post = briroto.getServerPost();
        briroto.addListener(new GEventListener() {
            @Override
            public void eventsOccurred(GBriroto source, int type, int code, Object extra) {
                if (1 == type) {
                    events.add(code);
                }
            }
        });
        await(new Callable<Boolean>() {
            public Boolean call() {
                // The wait ends only when the library has stopped itself; auth state 4 and the
                // event codes 4 and 0x200 are checked after that.
                return !briroto.isStarted();
            }
        });
        assertEquals(4, post.getAuthState());
        assertTrue(events.contains(4));
        assertTrue(events.contains(0x200));
    }
}
