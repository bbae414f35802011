/*
 * Tests DataStore's user lookups over a RecordingConnection subclass that can also play the core's
 * replies. getUser returns a ContactProfile whose state is MAYBE until a reply arrives, YES once a
 * reply lists its uri, and NO once the cache's own reply ends without it. Requests go out only
 * when the main looper idles, so each test idles before reading what was sent. The ObjectBuffer
 * given to the store does nothing with what it receives.
 */
package com.IXTENO.d.a.cache;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.IXTENO.d.store.ObjectBuffer;
import com.IXTENO.model.ContactProfile;
import com.IXTENO.model.DataStore;
import com.IXTENO.nativeservice.RecordingConnection;
import com.IXTENO.nativeservice.ShuntMessage;
import com.IXTENO.util.TriState;


import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Users are read through the data store's item cache: an unknown uri is asked for in a
 * requestListElements batch, and the core's listElements/listChunk reply fills it in.
 */
@RunWith(RobolectricTestRunner.class)
public class ItemCacheTest {
    private final Core core = new Core();
    private DataStore store;

    @Before
    public void setUp() {
        store = new DataStore(core, new ObjectBuffer() {
            @Override
            public void clear() {
            }

            @Override
            public void add(Object o) {
            }
        });
    }

    @Test
    public void anUnknownUserIsFetchedOnceAndFilledInByTheReply() throws Exception {
        assertEquals(TriState.MAYBE, store.getUser("bbmpim://user/1").state);
        // A second lookup of the same uri before the idle adds no request: exactly one is sent.
        store.getUser("bbmpim://user/1");
        idle();

        ShuntMessage request = core.lastSent();
        assertEquals(1, core.sent.size());
        assertEquals("requestListElements", request.type);
        assertEquals("user", request.payload.getString("type"));
        assertEquals("bbmpim://user/1", request.payload.getJSONArray("elements").getJSONObject(0).getString("uri"));

        // reply reuses the request's cookie, so the store takes this reply as its own.
        core.reply(request, new JSONObject().put("uri", "bbmpim://user/1").put("displayName", "Ann"));
        ContactProfile user = store.getUser("bbmpim://user/1");
        assertEquals(TriState.YES, user.state);
        assertEquals("Ann", user.displayName);
    }

    @Test
    public void onlyTheCachesOwnReplyMarksLeftOutUsersMissing() throws Exception {
        store.getUser("bbmpim://user/1");
        // Both uris are looked up before one idle, so a single request holds both, and lastSent is
        // that batch.
        store.getUser("bbmpim://user/2");
        idle();
        ShuntMessage request = core.lastSent();

        // A cookie that differs from the request's marks this listElements as someone else's
        // reply.
        core.deliver("listElements", new JSONObject().put("type", "user").put("cookie", "someone-else"));
        core.deliver("listChunk", new JSONObject().put("type", "user").put("last", true)
                .put("elements", new JSONArray().put(new JSONObject().put("uri", "bbmpim://user/1"))));
        // Elements in any chunk fill in users, but the end of a foreign reply does not mark the
        // others as missing.
        assertEquals(TriState.YES, store.getUser("bbmpim://user/1").state);
        assertEquals("a foreign reply ends nothing", TriState.MAYBE, store.getUser("bbmpim://user/2").state);

        core.reply(request, new JSONObject().put("uri", "bbmpim://user/1"));
        // The cache's own reply listed only user/1, so its last chunk marks user/2 as NO.
        assertEquals(TriState.NO, store.getUser("bbmpim://user/2").state);
    }

    @Test
    public void aReconnectAsksAgainForUsersAlreadyLoaded() throws Exception {
        store.getUser("bbmpim://user/1");
        idle();
        core.reply(core.lastSent(), new JSONObject().put("uri", "bbmpim://user/1"));
        core.sent.clear();

        // After connect, users already loaded drop back to MAYBE and are requested again in one
        // batch.
        core.connect();
        idle();

        assertEquals(TriState.MAYBE, store.getUser("bbmpim://user/1").state);
        assertEquals(1, core.sent.size());
        assertEquals("bbmpim://user/1",
                core.lastSent().payload.getJSONArray("elements").getJSONObject(0).getString("uri"));
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The core's side of the connection, which also answers a request. */
    private static final class Core extends RecordingConnection {
        /** Answers a requestListElements batch with the given elements, in one last chunk. */
        void reply(ShuntMessage request, JSONObject... elements) throws Exception {
            String type = request.payload.getString("type");
            // The listElements message carries the request's type and cookie and must come before
            // the chunk that carries the elements; with no elements, the last chunk holds an empty
            // array.
            deliver("listElements", new JSONObject().put("type", type).put("cookie", request.payload.getString("cookie")));
            JSONArray list = new JSONArray();
            for (JSONObject element : elements) {
                list.put(element);
            }
            deliver("listChunk", new JSONObject().put("type", type).put("elements", list).put("last", true));
        }
    }
}
