/*
 * Runs the whole app under Robolectric, which uses the manifest's application because this class
 * has no @Config. ServiceAlaska starts the app's services, BrirotoManager holds the app's library,
 * and a second library, other, plays the contact on the same server. signIn waits until both
 * libraries are signed in, synced and idle. The helpers share a live location from either side,
 * feed a share into the chat's message model, and find the chat list's newest row and the texts in
 * it. Each test drives the chat or viewer screens, notifications, GPS fixes or a geofence
 * broadcast, then polls with ServerPostTest.await for the asynchronous results.
 */
package com.briroto.android.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.IXTENO.Alaska;
import com.IXTENO.BrirotoManager;
import com.IXTENO.R;
import com.IXTENO.ServiceAlaska;
import com.IXTENO.model.NoOpRequest;
import com.IXTENO.ui.activities.BrirotoViewerActivity;
import com.IXTENO.ui.activities.ConversationActivity;
import com.IXTENO.ui.activities.MainActivity;
import com.IXTENO.util.briroto.BrirotoUtils;
import com.briroto.android.api.BrirotoFactory;
import com.briroto.android.api.GBriroto;
import com.briroto.android.api.GEventListener;
import com.briroto.android.api.GTicket;
import com.briroto.android.controls.GTimerView;
import com.briroto.android.hal.BrirotoService;
import com.briroto.android.hal.ProximityReceiver;
import com.briroto.map.lib.Map;

import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Live locations shared in a chat, as the app runs them: its library signed in to the stand-in
 * server that ServiceAlaska starts, and the other side a library of its own on the same server.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveLocationJobsTest {
    /**
     * Used both to open the chat and as the sender of the incoming message, so a received share
     * lands in that chat.
     */
    private static final String CONTACT = "bbmpim://user/id/5";
    /**
     * Read from BrirotoManager once the core has settled.
     */
    private GBrirotoPrivate app;
    private GBrirotoPrivate other;
    /**
     * Set by openChat and torn down in stop. Tests that destroy the chat themselves set it to null
     * so it is not destroyed twice.
     */
    private ActivityController<ConversationActivity> chat;

    @Before
    public void signIn() throws Exception {
        // Started services run first, and awaitCore lets the core settle before BrirotoManager's
        // library is read.
        ServiceAlaska.runStartedServices(RuntimeEnvironment.getApplication());
        ServiceAlaska.awaitCore();
        app = (GBrirotoPrivate) BrirotoManager.getInstance().briroto;
        other = (GBrirotoPrivate) BrirotoFactory.createBriroto(RuntimeEnvironment.getApplication(), "api.briroto.com", "KEY");
        other.start();
        // No test begins while either side is still signing in, syncing history or posting.
        ServerPostTest.await(new Callable<Boolean>() {
            public Boolean call() {
                return signedIn(app) && signedIn(other);
            }
        });
    }

    @After
    public void stop() {
        // Only a chat still open is torn down here, and only other is stopped.
        if (chat != null) {
            chat.pause().stop().destroy();
        }
        other.stop();
    }

    private static boolean signedIn(GBrirotoPrivate briroto) {
        // All three must hold at once: auth state 3, history synced, and no post in flight.
        return 3 == briroto.getServerPost().getAuthState() && briroto.getHistoryManager().isSynced()
                && !briroto.getServerPost().isPosting();
    }

    /** The other side shares its live location (at a place) and its invite comes back. */
    private GTicket otherSideShares() throws Exception {
        return shares(other, 43.65, -79.38);
    }

    /** A side shares its live location at a place; its ticket is sent and its invite comes back. */
    private static GTicket shares(final GBrirotoPrivate side, double latitude, double longitude) throws Exception {
        // The side's position is fed before the ticket is sent.
        side.getLocationManagerPrivate().locationChanged(LibFactory.createLocation(side.getTime(), latitude, longitude));
        final GTicket ticket = BrirotoFactory.createTicket(3600000, null, null);
        ticket.addInvite(BrirotoFactory.createInvite(6, "", ""));
        side.sendTicket(ticket);
        // Waits for state 2 with no locations pending. The caller later reads the invite code from
        // this ticket.
        ServerPostTest.await(new Callable<Boolean>() {
            public Boolean call() {
                return 2 == ticket.getState() && 0 == side.getServerPost().getPendingLocationsCount();
            }
        });
        return ticket;
    }

    /** The chat with the contact, opened as the contact list opens it. */
    private ConversationActivity openChat() throws Exception {
        chat = ServiceAlaska.openChat(CONTACT);
        return chat.get();
    }

    /** The contact's share arrives in the chat as the core delivers it. */
    private void receiveShare(String conversationUri, GTicket ticket) throws Exception {
        // The share goes in as two list adds. The first is a context naming the invite code under
        // Briroto. The second is an incoming text message that points at that context through
        // textMessageContextId.
        String code = ticket.getInvites().at(0).getCode();
        Alaska.getMessageModel().evict(NoOpRequest.requestListAdd(Collections.singletonList(new JSONObject()
                .put("id", "ctx-" + code).put("type", "RealtimeLocation")
                .put("realtimeLocation", new JSONObject().put("Provider", "Briroto").put("id", code))), "textMessageContext"));
        // The conversation id is the part of the URI after its last slash.
        String conv = conversationUri.substring(conversationUri.lastIndexOf('/') + 1);
        // The message comes from CONTACT, carries the invite's text, and gives its timestamp in
        // seconds, hence the division by 1000.
        Alaska.getMessageModel().evict(NoOpRequest.requestListAdd(Collections.singletonList(new JSONObject()
                .put("conv", conv).put("id", "100").put("senderUri", CONTACT).put("incoming", true)
                .put("type", "TextWithContext").put("textMessageContextId", "ctx-" + code)
                .put("message", ticket.getInvites().at(0).getText()).put("status", "Delivered")
                .put("timestamp", String.valueOf(System.currentTimeMillis() / 1000))), "message"));
        // The core handles both adds before the caller looks at the chat.
        ServiceAlaska.awaitCore();
    }

    /**
     * Searches depth first for a TextView whose text equals the given one exactly, anywhere under
     * the view.
     */
    private static boolean shows(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The chat's newest row as its list draws it. */
    private static View lastRow(Activity activity) {
        AbsListView list = list(activity.getWindow().getDecorView());
        // The adapter builds the last row afresh with no view to reuse, so the check sees what
        // that row shows now.
        return list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
    }

    /**
     * Returns the first AbsListView found depth first, or null. The loop stops at once for views
     * that are not groups.
     */
    private static AbsListView list(View view) {
        if (view instanceof AbsListView) {
            return (AbsListView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            AbsListView found = list(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void theAppsLibrarySignsInToTheServerTheSettingNames() {
        // Auth state 3 and a self id show the app's library signed in on the server.
        assertEquals(3, app.getServerPost().getAuthState());
        assertNotNull(app.getUserManager().getSelf().getId());
    }

    @Test
    public void anIncomingShareRowLeavesLoadingOnceItsInviteIsDecoded() throws Exception {
        final GTicket shared = otherSideShares();
        final ConversationActivity activity = openChat();
        receiveShare(activity.getIntent().getStringExtra("conversation_uri"), shared);
        // The row counts as decoded once no text in it equals the loading string.
        final String loading = activity.getString(R.string.briroto_loading);
        ServerPostTest.await(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                // The core runs on each try before the last row is rebuilt and checked.
                ServiceAlaska.awaitCore();
                return !shows(lastRow(activity), loading);
            }
        });
        // The app's library now finds the contact's ticket by its invite code.
        assertNotNull(app.getUserManager().findTicketByInviteCode(shared.getInvites().at(0).getCode()));
    }

    /**
     * The chat's location page, opened from its quick share bar, shows its first-use note and
     * then its Send button on screen, and Send creates the ticket on the server and shares it.
     */
    @Test
    public void theChatsLocationPageSharesTheUsersLiveLocation() throws Exception {
        final ConversationActivity activity = openChat();
        openLocationPage(activity);
        View send = activity.findViewById(R.id.quick_share_briroto_send);
        // Shown with a nonzero height, so the button is laid out on screen and not only present in
        // the tree.
        assertTrue(send.isShown() && send.getHeight() > 0);
        send.performClick();
        final String loading = activity.getString(R.string.briroto_loading);
        ServerPostTest.await(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                ServiceAlaska.awaitCore();
                // Waits until the newest row has its expire-time view and that view no longer
                // shows the loading text.
                View row = lastRow(activity).findViewById(R.id.message_realtime_location_expire_time);
                return row != null && !shows(row, loading);
            }
        });
        // The first ticket the server holds for the app's user. No duration was picked on the
        // page, so the 1800000 comes from Send's own setting.
        JSONObject ticket = ServiceAlaska.locationServer.getTickets(app.getUserManager().getSelf().getId()).getJSONObject(0);
        assertEquals(2, ticket.getInt("state"));
        assertTrue(1800000 == ticket.getLong("duration") && !ticket.getJSONArray("invites").getJSONObject(0).getString("code").isEmpty());
    }

    /**
     * The chat's location page, opened from its quick share bar with the device's GPS on: its
     * first-use note shows on screen and is dismissed, and the device's fix comes.
     */
    private static void openLocationPage(ConversationActivity activity) {
        // GPS is enabled on the shadow location manager before the page opens.
        LocationManager locations = (LocationManager) activity.getSystemService("location");
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        activity.findViewById(R.id.quick_share_button).performClick();
        // The bar's entry is the child found by the tag 2.
        activity.findViewById(R.id.quickshare_bar).findViewWithTag(2).performClick();
        // One second of main-looper time lets the page and its first-use overlay appear.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        View gotIt = activity.findViewById(R.id.quick_share_briroto_first_experience_overlay_ok);
        assertTrue(gotIt.isShown() && gotIt.getHeight() > 0);
        gotIt.performClick();
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(43.70);
        fix.setLongitude(-79.40);
        // The fix goes in through the shadow, and the looper is idled again so that listeners
        // receive it.
        shadowOf(locations).simulateLocation(fix);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** A share that the other side views, updated to 50 minutes from the chat's location page. */
    @Test
    public void anUpdateFromTheChatsLocationPageReachesTheServerAndTheOtherSide() throws Exception {
        ConversationActivity activity = openChat();
        // The app's own share is linked to this chat as its outgoing code, and the page then shows
        // Update.
        GTicket own = shares(app, 43.70, -79.40);
        final String code = own.getInvites().at(0).getCode();
        BrirotoManager.getInstance().conversationHelper.setOutgoing(activity.getIntent().getStringExtra("conversation_uri"), code);
        // The other side goes active and decodes the code, and the test waits until that side
        // knows the ticket.
        other.setActive(true);
        other.decodeInvite(code, 1);
        ServerPostTest.await(() -> null != other.getUserManager().findTicketByInviteCode(code));
        openLocationPage(activity);
        ((GTimerView) activity.findViewById(R.id.quick_share_briroto_timer_picker)).setDurationMode(3000000);
        // 3000000 ms, the 50 minutes picked on the timer.
        View update = activity.findViewById(R.id.quick_share_briroto_update);
        assertTrue(update.isShown() && update.getHeight() > 0);
        update.performClick();
        final String self = app.getUserManager().getSelf().getId();
        // The server's ticket must reach 3000000 first. Then the other side's copy is checked
        // until its expire time minus its start time equals the same 3000000.
        ServerPostTest.await(() -> 3000000 == ServiceAlaska.locationServer.getTickets(self).getJSONObject(0).getLong("duration"));
        final GTicket seen = other.getUserManager().findTicketByInviteCode(code);
        ServerPostTest.await(() -> {
            // The other side posts on each try before its copy is read again.
            other.getServerPost().doPost();
            return 3000000 == seen.getExpireTime() - seen.getStartTime();
        });
    }

    /** A chat where the contact shared, its row decoded, and the app's user shared back. */
    private String chatWithBothShares() throws Exception {
        GTicket shared = otherSideShares();
        final ConversationActivity activity = openChat();
        String conversationUri = activity.getIntent().getStringExtra("conversation_uri");
        receiveShare(conversationUri, shared);
        final String loading = activity.getString(R.string.briroto_loading);
        // The app's position is fed before its own ticket is sent.
        app.getLocationManagerPrivate().locationChanged(LibFactory.createLocation(app.getTime(), 43.70, -79.40));
        final GTicket own = BrirotoFactory.createTicket(3600000, null, null);
        own.addInvite(BrirotoFactory.createInvite(6, "", ""));
        app.sendTicket(own);
        // Waits until the own ticket is at state 2 and the contact's row is no longer loading.
        ServerPostTest.await(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                ServiceAlaska.awaitCore();
                return 2 == own.getState() && !shows(lastRow(activity), loading);
            }
        });
        // The own invite goes into the same chat as a message, so both shares belong to this
        // conversation.
        BrirotoUtils.sendBrirotoMessage(Alaska.getMessageModel(), conversationUri, own.getInvites().at(0).getText(),
                own.getInvites().at(0).getCode());
        ServiceAlaska.awaitCore();
        return conversationUri;
    }

    private ActivityController<BrirotoViewerActivity> openViewer(String conversationUri) throws Exception {
        // The viewer is built for the conversation through EXTRA_CONV_URI and run through setup
        // before the core settles.
        ActivityController<BrirotoViewerActivity> viewer = Robolectric.buildActivity(BrirotoViewerActivity.class,
                new Intent().putExtra("EXTRA_CONV_URI", conversationUri)).setup();
        ServiceAlaska.awaitCore();
        return viewer;
    }

    @Test
    public void theViewerListsBothUsersAndCentresOnOne() throws Exception {
        BrirotoViewerActivity viewer = openViewer(chatWithBothShares()).get();
        ListView users = (ListView) viewer.findViewById(R.id.view_briroto_user_selector_list);
        // Two rows, one for each side. The map is centred on the app's own position fed in
        // chatWithBothShares.
        assertEquals(2, users.getAdapter().getCount());
        Map map = (Map) viewer.getSupportFragmentManager().findFragmentById(R.id.briroto_viewer_map);
        assertEquals(43.70, map.getMapView().getCenterLatitude(), 1e-9);
        assertEquals(-79.40, map.getMapView().getCenterLongitude(), 1e-9);
        // The user list is folded under the selected user, so the map has the screen's room.
        assertTrue(map.getView().getHeight() > viewer.getWindow().getDecorView().getHeight() / 2);
    }

    @Test
    public void theViewerPausesAfterTheLibraryStopped() throws Exception {
        ActivityController<BrirotoViewerActivity> viewer = openViewer(chatWithBothShares());
        // The library stops first. After the pause, the manager holds no library.
        app.stop();
        viewer.pause();
        assertNull(BrirotoManager.getInstance().briroto);
    }

    @Test
    public void thePlatformsNotificationOpensTheChatOfTheShare() throws Exception {
        // The URI is read before the chat is destroyed.
        String conversationUri = openChat().getIntent().getStringExtra("conversation_uri");
        // The user leaves the chat (the app goes to the background) while the share is sent.
        chat.pause().stop().destroy();
        chat = null;
        GTicket own = shares(app, 43.70, -79.40);
        // The share is linked to the chat after it is sent, so the notification's tap can open
        // this conversation.
        BrirotoManager.getInstance().conversationHelper.setOutgoing(conversationUri, own.getInvites().at(0).getCode());
        // The library's service, which its start started, posts the share's notification while the app is away.
        List<Notification> posted = shadowOf((NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        assertEquals(1, posted.size());
        // A tap on it starts the library's service, which Android finds in the manifest.
        Intent tap = shadowOf(posted.get(0).contentIntent).getSavedIntent();
        // resolveService must find the service that the tap's intent names.
        assertNotNull(RuntimeEnvironment.getApplication().getPackageManager().resolveService(tap, 0));
        posted.get(0).contentIntent.send();
        // runStartedServices runs what the tap started, and the core settles before the started
        // activity is read.
        ServiceAlaska.runStartedServices(RuntimeEnvironment.getApplication());
        ServiceAlaska.awaitCore();
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ConversationActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(conversationUri, opened.getStringExtra("conversation_uri"));
    }

    @Test
    public void leavingAChatWithAnActiveSharePostsTheOngoingNotification() throws Exception {
        openChat();
        shares(app, 43.70, -79.40);
        NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // Nothing is posted while the chat is open. Destroying the chat leaves exactly one
        // notification.
        assertEquals(0, shadowOf(notifications).getAllNotifications().size());
        chat.pause().stop().destroy();
        chat = null;
        assertEquals(1, shadowOf(notifications).getAllNotifications().size());
    }

    @Test
    public void eachFixOfTheDevicesGpsIsPostedOnce() throws Exception {
        LocationManager locations = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        // GPS is enabled before the chat opens and the share is made.
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        openChat();
        shares(app, 43.70, -79.40);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(43.71);
        fix.setLongitude(-79.41);
        // The fix carries the current time.
        fix.setTime(System.currentTimeMillis());
        shadowOf(locations).simulateLocation(fix);
        shadowOf(Looper.getMainLooper()).idle();
        // Waits for any post in flight, forces one more, then waits until nothing is pending or in
        // flight.
        ServerPostTest.await(() -> !app.getServerPost().isPosting());
        app.getServerPost().doPost();
        ServerPostTest.await(() -> 0 == app.getServerPost().getPendingLocationsCount() && !app.getServerPost().isPosting());
        // Two locations reach the server: the one fed in shares and the GPS fix, each once.
        assertEquals(2, ServiceAlaska.locationServer.getLocations(app.getUserManager().getSelf().getId()).length());
    }

    @Test
    public void aGeofenceEntryThatTheLibraryPassesOnReachesTheAppsLibrary() throws Exception {
        final List<Integer> events = new ArrayList<Integer>();
        app.getLocationManagerPrivate().addListener(new GEventListener() {
            @Override
            public void eventsOccurred(GBriroto source, int type, int code, Object extra) {
                events.add((type << 24) | code);
            }
        });
        app.getLocationManagerPrivate().startMonitoring(LibFactory.createRegion(43.65, -79.38, 100, "home"));
        // The broadcast is limited to the app's own package. Transition 1 gives the single entry
        // event, type 8 code 0x10.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ProximityReceiver.ACTION_APP_REGION)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName())
                .putExtra(ProximityReceiver.EXTRA_REGION_ID, "home").putExtra(ProximityReceiver.EXTRA_TRANSITION, 1));
        ServiceAlaska.awaitCore();
        assertEquals(Collections.singletonList((8 << 24) | 0x10), events);
    }

    @Test
    public void theViewersMapShowsTheTrafficOfItsArea() throws Exception {
        final List<String> asked = Collections.synchronizedList(new ArrayList<String>());
        // Listens on loopback at a free port. Every traffic path gets a 404 with no body, and only
        // the path is recorded.
        HttpServer maps = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        maps.createContext("/traffic/", exchange -> {
            asked.add(exchange.getRequestURI().getPath());
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
        });
        maps.start();
        // The property is set before the viewer opens. It is cleared in finally along with the
        // server, even when an assertion fails.
        System.setProperty("solviren.maps.server", "http://127.0.0.1:" + maps.getAddress().getPort() + "/");
        try {
            ActivityController<BrirotoViewerActivity> viewer = openViewer(chatWithBothShares());
            // Waits for the first traffic request, then checks that it asked for the flow path.
            ServerPostTest.await(() -> !asked.isEmpty());
            viewer.pause().stop().destroy();
            assertEquals("/traffic/v1/flow", asked.get(0));
        } finally {
            maps.stop(0);
            System.clearProperty("solviren.maps.server");
        }
    }
}
