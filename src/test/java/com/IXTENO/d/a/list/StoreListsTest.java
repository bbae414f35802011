/*
 * Checks how the data store builds its lists against a recording connection. The store sends its
 * list requests through that connection, and the test plays the core's replies back with deliver,
 * which echoes the cookie of the last request sent. One test follows a whole list through listAll,
 * listChunk, listAdd and listRemove. The other follows a matching list through listElements,
 * listChunk and listChange. The store's object buffer does nothing on clear or add, so only the
 * lists and the sent messages are observed.
 */
package com.IXTENO.d.a.list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.IXTENO.async.LoadableList;
import com.IXTENO.d.store.ObjectBuffer;
import com.IXTENO.model.ContactProfile;
import com.IXTENO.model.Conversation;
import com.IXTENO.model.DataStore;
import com.IXTENO.model.RegistrationIdFilter;
import com.IXTENO.nativeservice.RecordingConnection;
import com.IXTENO.nativeservice.ShuntMessage;
import com.google.common.base.Optional;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The data store's lists: one list per key, asked for once and kept in step with the core's list
 * messages; a list matching criteria sends them and keeps only the elements that match.
 */
@RunWith(RobolectricTestRunner.class)
public class StoreListsTest {
    private final RecordingConnection core = new RecordingConnection();
    private final List<ShuntMessage> sent = core.sent;
    private final DataStore store = new DataStore(core, new ObjectBuffer() {
        @Override
        public void clear() {
        }

        @Override
        public void add(Object o) {
        }
    });

    /** The core's message of the given type about the list type, carrying the given elements. */
    private void deliver(String type, String list, JSONObject... elements) throws Exception {
        // Every payload carries last set to true, so each delivered message is a final one for its
        // list type.
        JSONObject payload = new JSONObject().put("type", list).put("last", true);
        JSONArray array = new JSONArray();
        for (JSONObject element : elements) {
            array.put(element);
        }
        // The cookie is copied from the most recent message sent, so a reply pairs with the latest
        // request; before anything is sent, no cookie is added.
        if (!sent.isEmpty()) {
            payload.put("cookie", core.lastSent().payload.optString("cookie"));
        }
        core.deliver(type, payload.put("elements", array));
    }

    private static JSONObject json(String key, Object value) throws Exception {
        return new JSONObject().put(key, value);
    }

    @Test
    public void aListIsAskedForOnceAndFollowsTheCore() throws Exception {
        LoadableList<Conversation> conversations = store.getConversations();
        // The second call returns the same list object, and the sent count of 1 shows it made no
        // second request.
        assertSame(conversations, store.getConversations());
        assertEquals(1, sent.size());
        assertEquals("requestListAll", sent.get(0).type);
        assertEquals("conversation", sent.get(0).payload.getString("type"));

        // listAll arrives with no elements; c1 then comes in a listChunk, so the size right after
        // is 1.
        deliver("listAll", "conversation");
        deliver("listChunk", "conversation", json("conversationUri", "c1"));
        assertEquals(1, conversations.size());
        deliver("listAdd", "conversation", json("conversationUri", "c2"));
        // After c2 is added and c1 removed, exactly one element is left, and it is c2.
        deliver("listRemove", "conversation", json("conversationUri", "c1"));
        assertEquals(1, conversations.size());
        assertEquals("c2", conversations.get(0).getId());
    }

    @Test
    public void aMatchingListKeepsOnlyWhatStillMatches() throws Exception {
        RegistrationIdFilter filter = new RegistrationIdFilter();
        filter.regId = Optional.of(42L);
        LoadableList<ContactProfile> users = store.findUsers(filter);
        // Reading the last sent message keeps the check valid whatever the store sent before
        // findUsers.
        ShuntMessage request = sent.get(sent.size() - 1);
        assertEquals("requestListMatching", request.type);
        // The long regId 42 goes out as the string "42" inside the request's criteria object.
        assertEquals("42", request.payload.getJSONObject("criteria").getString("regId"));

        deliver("listElements", "user");
        // Of u1 with regId 42 and u2 with regId 7, only u1 matches the filter, so the list holds
        // one element.
        deliver("listChunk", "user", json("uri", "u1").put("regId", "42"), json("uri", "u2").put("regId", "7"));
        assertEquals(1, users.size());
        assertEquals("u1", users.get(0).uri);

        // A listChange that moves u1 to regId 8 takes it out of the matching list, which leaves it
        // empty.
        deliver("listChange", "user", json("uri", "u1").put("regId", "8"));
        assertEquals(0, users.size());
    }
}
