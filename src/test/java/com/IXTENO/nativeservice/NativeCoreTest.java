package com.IXTENO.nativeservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.rim.bbm.BbmCoreService;
import com.rim.bbm.BbmPlatformService;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The native core's answers to the app's own requests, carried the way the service layer carries
 * them: a ShuntMessage's text goes to msgToService, each answer comes back as a Message2, is
 * decoded into a ShuntMessage and handed to the type's listeners.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class NativeCoreTest {
    private final List<Message2> incoming = new ArrayList<Message2>();
    private final List<ShuntMessage> received = new ArrayList<ShuntMessage>();
    private final ListenerRegistry listeners = new ListenerRegistry();
    private final ShuntListener listener = new ShuntListener() {
        @Override
        public void onConnected() {
        }

        @Override
        public void onMessage(ShuntMessage message) {
            received.add(message);
        }
    };
    private final BbmCoreService core = new BbmCoreService(null, new BbmCoreService.Callbacks() {
        @Override
        public void msgFromService(BbmCoreService.MessageType type, byte[] data) {
            incoming.add(new Message2(type, data));
        }

        @Override
        public void serviceReady() {
        }

        @Override
        public void serviceStopped() {
        }
    }, 0L, "", "", BbmPlatformService.getInstance());

    /** Sends as MessageBroker does and returns the answers as the listeners receive them. */
    private List<ShuntMessage> send(BbmCoreService.MessageType type, String name, JSONObject payload)
            throws Exception {
        listeners.addListener(listener);
        received.clear();
        core.msgToService(type, new ShuntMessage(name, payload).toString().getBytes("UTF-8"));
        for (Message2 message : incoming) {
            assertEquals(type, message.type);
            assertFalse(StreamFramer.isStreamMessage(message.payload));
            listeners.notifyMessage(new ShuntMessage(
                    new JSONObject(new String(message.payload, StandardCharsets.UTF_8))));
        }
        incoming.clear();
        return new ArrayList<ShuntMessage>(received);
    }

    private static JSONObject json(String text) throws Exception {
        return new JSONObject(text);
    }

    @Test
    public void listWritesComeBackAndListRequestsReadThem() throws Exception {
        BbmCoreService.MessageType groups = BbmCoreService.MessageType.Groups;
        List<ShuntMessage> added = send(groups, "requestListAdd", json(
                "{type:'groupListItem',id:'list1',elements:[{itemId:'7',itemName:'milk'}]}"));
        assertEquals(1, added.size());
        assertEquals("listAdd", added.get(0).type);
        assertEquals("list1", added.get(0).payload.getString("id"));

        send(groups, "requestListChange", json(
                "{type:'groupListItem',id:'list1',elements:[{itemId:'7',status:'Completed'}]}"));
        List<ShuntMessage> all = send(groups, "requestListAll", json("{type:'groupListItem',id:'list1'}"));
        assertEquals("listAll", all.get(0).type);
        assertEquals("listChunk", all.get(1).type);
        assertTrue(all.get(1).payload.getBoolean("last"));
        JSONObject item = all.get(1).payload.getJSONArray("elements").getJSONObject(0);
        assertEquals("milk", item.getString("itemName"));
        assertEquals("Completed", item.getString("status"));

        List<ShuntMessage> removed = send(groups, "requestListRemove", json(
                "{type:'groupListItem',id:'list1',elements:[{itemId:'7'},{itemId:'8'}]}"));
        assertEquals("[{\"itemId\":\"7\"}]", removed.get(0).payload.getJSONArray("elements").toString());
        assertEquals(0, send(groups, "requestListAll", json("{type:'groupListItem',id:'other'}"))
                .get(1).payload.getJSONArray("elements").length());
    }

    @Test
    public void elementAndMatchingRequestsAnswerUnderTheirCookie() throws Exception {
        BbmCoreService.MessageType core = BbmCoreService.MessageType.Core;
        send(core, "requestListAdd", json("{type:'contact',elements:[{uri:'u1',name:'a'},{uri:'u2',name:'b'}]}"));

        List<ShuntMessage> elements = send(core, "requestListElements", json(
                "{type:'contact',cookie:'c1',elements:[{uri:'u2'},{uri:'missing'}]}"));
        assertEquals("listElements", elements.get(0).type);
        assertEquals("c1", elements.get(0).payload.getString("cookie"));
        JSONArray found = elements.get(1).payload.getJSONArray("elements");
        assertEquals(1, found.length());
        assertEquals("u2", found.getJSONObject(0).getString("uri"));

        List<ShuntMessage> matching = send(core, "requestListMatching", json(
                "{type:'contact',cookie:'c2',criteria:{name:'a'}}"));
        assertEquals("c2", matching.get(0).payload.getString("cookie"));
        assertEquals("u1", matching.get(1).payload.getJSONArray("elements").getJSONObject(0).getString("uri"));
    }

    @Test
    public void commandsNamedAfterAListWriteThatList() throws Exception {
        BbmCoreService.MessageType groups = BbmCoreService.MessageType.Groups;
        JSONObject group = send(groups, "groupCreateNew", json("{name:'Team',cookie:'k1'}"))
                .get(0).payload.getJSONArray("elements").getJSONObject(0);
        String groupUri = group.getString("uri");

        // What GroupChatCreatedListener reads from the answer carrying its cookie.
        ShuntMessage started = send(groups, "groupConversationStart",
                new JSONObject().put("groupUri", groupUri).put("name", "Chat").put("cookie", "k2")).get(0);
        assertEquals("listAdd", started.type);
        assertEquals("k2", started.payload.getString("cookie"));
        assertEquals(groupUri, started.payload.getJSONArray("elements").getJSONObject(0).getString("groupUri"));

        List<ShuntMessage> deleted = send(groups, "groupDelete", new JSONObject().put("groupUri", groupUri));
        assertEquals("listRemove", deleted.get(0).type);
        assertEquals(0, send(groups, "groupCustomIconChange", new JSONObject().put("groupUri", groupUri)).size());
        assertEquals(0, send(groups, "groupQRCodeGet", new JSONObject().put("groupUri", groupUri)).size());
    }

    @Test
    public void signedInIdentityCompletesSetup() throws Exception {
        BbmPlatformService.startPlatform(null, "", "", "", null);
        ShuntState identity = new ShuntState(BbmPlatformService.getBbidPropertiesState(),
                BbmPlatformService.getBbmTokenState(), BbmPlatformService.getPinState());
        assertTrue(identity.isComplete());
        BbmCoreService.MessageType core = BbmCoreService.MessageType.Core;

        List<ShuntMessage> unverified = send(core, "bbidCredentials",
                new JSONObject().put("ecoId", identity.ecoId).put("token", "").put("pin", identity.pin));
        assertEquals("Unknown", unverified.get(0).payload.getJSONArray("elements").getJSONObject(0)
                .getJSONObject("value").getString("credentials"));

        send(core, "bbidCredentials", new JSONObject().put("ecoId", identity.ecoId)
                .put("token", identity.token).put("pin", identity.pin));
        send(core, "setupSkip", new JSONObject());
        List<ShuntMessage> state = send(core, "requestListElements", json(
                "{type:'global',cookie:'g',elements:[{name:'bbidState'},{name:'setupState'},{name:'localPin'}]}"));
        JSONArray globals = state.get(1).payload.getJSONArray("elements");
        assertEquals("Verified", globals.getJSONObject(0).getJSONObject("value").getString("credentials"));
        assertEquals("Success", globals.getJSONObject(1).getJSONObject("value").getString("state"));
        assertEquals(identity.pin, globals.getJSONObject(2).getString("value"));

        BbmPlatformService.clearIdentity();
        assertFalse(new ShuntState(BbmPlatformService.getBbidPropertiesState(),
                BbmPlatformService.getBbmTokenState(), BbmPlatformService.getPinState()).isComplete());
    }

    @Test
    public void sparseRequestsPageThroughTheListUntilExhausted() throws Exception {
        BbmCoreService.MessageType core = BbmCoreService.MessageType.Core;
        send(core, "requestListAdd", json("{type:'channelPost',id:'ch',elements:[{id:'3'},{id:'1'},{id:'2'}]}"));

        List<ShuntMessage> first = send(core, "requestSparseElements", json("{type:'channelPost',id:'ch',limit:'2'}"));
        assertEquals("sparseElements", first.get(0).type);
        assertEquals("2", first.get(0).payload.getString("maxId"));
        assertEquals("[{\"id\":\"1\"},{\"id\":\"2\"}]", first.get(1).payload.getJSONArray("elements").toString());

        List<ShuntMessage> next = send(core, "requestSparseElements",
                json("{type:'channelPost',id:'ch',minId:'2',limit:'2'}"));
        assertEquals("[{\"id\":\"3\"}]", next.get(1).payload.getJSONArray("elements").toString());

        List<ShuntMessage> end = send(core, "requestSparseElements",
                json("{type:'channelPost',id:'ch',minId:'3',limit:'2'}"));
        assertFalse(end.get(0).payload.has("minId"));
        assertTrue(end.get(1).payload.getBoolean("last"));
    }
}
