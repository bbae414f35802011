package com.IXTENO.nativeservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.IXTENO.group.GroupMessage;
import com.IXTENO.group.Picture;
import com.IXTENO.model.FileTransfer;
import com.IXTENO.model.FileTransfer2;
import com.IXTENO.model.Invitation2;
import com.IXTENO.model.Invitation3;
import com.IXTENO.model.InvitationState;
import com.IXTENO.model.InviteMethod;
import com.IXTENO.model.InviteStatus2;
import com.IXTENO.model.TransferState;
import com.garrobex.ids.IDS;
import com.garrobex.ids.UserAuthState;
import com.rim.bbm.BbmCoreService;
import com.rim.bbm.BbmMediaCallService;
import com.rim.bbm.BbmPlatformService;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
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

    @Rule
    public final TemporaryFolder files = new TemporaryFolder();

    /** The answer that adds or changes elements of the list type; fails when there is none. */
    private static ShuntMessage written(List<ShuntMessage> answers, String type) throws Exception {
        for (ShuntMessage answer : answers) {
            if ((answer.type.equals("listAdd") || answer.type.equals("listChange"))
                    && answer.payload.getString("type").equals(type)) {
                return answer;
            }
        }
        throw new AssertionError("nothing written to " + type + " in " + answers);
    }

    private static JSONObject first(ShuntMessage answer) throws Exception {
        return answer.payload.getJSONArray("elements").getJSONObject(0);
    }

    /** A file holding a PNG's signature, which is what tells a picture by its content. */
    private File picture(String name) throws Exception {
        File file = files.newFile(name);
        Files.write(file.toPath(), new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n', 0, 0});
        return file;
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

    @Test
    public void groupListCommentsAndSharedPicturesAreTheLocalUsers() throws Exception {
        send(BbmCoreService.MessageType.Core, "profileChange", json("{displayName:'Ann'}"));
        BbmCoreService.MessageType groups = BbmCoreService.MessageType.Groups;

        // GroupListDiscuss, as GroupCommentsAdapter reads the comment and its sender back.
        List<ShuntMessage> discussed = send(groups, "groupListDiscuss",
                json("{groupListUri:'bbgroups://groupList/5',message:'bring cups'}"));
        ShuntMessage comments = written(discussed, "groupListComment");
        assertEquals("bbgroups://groupList/5", comments.payload.getString("id"));
        GroupMessage comment = new GroupMessage();
        comment.readJson(first(comments));
        assertEquals("bring cups", comment.message);
        assertFalse(comment.messageId.isEmpty());
        assertTrue(comment.timestamp > 0);
        JSONObject sender = first(written(discussed, "groupContact"));
        assertEquals(comment.senderUri, sender.getString("uri"));
        assertEquals("Ann", sender.getString("displayName"));

        // GroupPictureResizeForUploadRequest, answered as GroupPictureResponseHandler reads it.
        String path = picture("beach.jpg").getPath();
        JSONObject resized = send(groups, "groupPictureResizeForUpload", new JSONObject()
                .put("groupUri", "g1").put("picturePath", path).put("tempDir", "/tmp/")).get(0).payload;
        assertEquals(path, resized.getString("picturePath"));
        assertEquals("Succeeded", resized.getString("status"));
        File text = files.newFile("notes.txt");
        Files.write(text.toPath(), "not a picture".getBytes(StandardCharsets.UTF_8));
        assertEquals("FailedFileDoesNotExist", send(groups, "groupPictureResizeForUpload", new JSONObject()
                .put("groupUri", "g1").put("picturePath", path + ".gone")).get(0).payload.getString("status"));
        assertEquals("FailedWrongPictureType", send(groups, "groupPictureResizeForUpload", new JSONObject()
                .put("groupUri", "g1").put("picturePath", text.getPath())).get(0).payload.getString("status"));

        // GroupPictureShareRequest with the response's paths: the picture joins the group's pictures.
        ShuntMessage shared = written(send(groups, "groupPictureShare", new JSONObject().put("groupUri", "g1")
                .put("picturePath", path).put("picturePathThumbnail", resized.getString("picturePathThumbnail"))
                .put("caption", "sunset")), "groupPicture");
        assertEquals("g1", shared.payload.getString("id"));
        Picture picture = new Picture();
        picture.readJson(first(shared));
        assertEquals(path, picture.picturePathFullsize);
        assertEquals("sunset", picture.caption);
        assertEquals(comment.senderUri, picture.groupContactUri);
        assertFalse(picture.uri.isEmpty());
    }

    @Test
    public void sentMessagesAndFilesComeBackInTheirConversation() throws Exception {
        BbmCoreService.MessageType core = BbmCoreService.MessageType.Core;
        String conversationUri = "bbmpim://conversation/abc";
        // StartChatCommand as ConversationOpener sends it for a user without a conversation.
        JSONObject conversation = first(written(send(core, "startChat", new JSONObject()
                .put("conversationUri", conversationUri).put("invitee", json("{userUri:'bbmpim://user/7'}"))),
                "conversation"));
        assertEquals(1, conversation.getJSONArray("participants").length());
        assertEquals("bbmpim://user/7", conversation.getJSONArray("participants").getString(0));

        // TextMessageCommand: read back by the key appendTimestamp builds, "abc|1".
        List<ShuntMessage> sent = send(core, "textMessage", new JSONObject().put("text", "hi")
                .put("to", new JSONArray().put(conversationUri)));
        JSONObject message = first(written(sent, "message"));
        assertEquals("abc", message.getString("conv"));
        assertEquals("1", message.getString("id"));
        assertEquals("hi", message.getString("message"));
        assertEquals("Text", message.getString("type"));
        assertFalse(message.getBoolean("incoming"));

        // FileTransferSendCommand of a picture and of a voice note: each message names its transfer.
        String picturePath = picture("photo.bin").getPath();
        List<ShuntMessage> pictureSent = send(core, "fileTransferSend", new JSONObject().put("description", "look")
                .put("path", picturePath).put("to", new JSONArray().put(conversationUri)));
        FileTransfer2 pictureTransfer = new FileTransfer2();
        pictureTransfer.readJson(first(written(pictureSent, "picture")));
        assertEquals(picturePath, pictureTransfer.largestPicturePath);
        assertEquals("bbmpim://user/7", pictureTransfer.userUri);
        JSONObject pictureMessage = first(written(pictureSent, "message"));
        assertEquals("PictureTransfer", pictureMessage.getString("type"));
        assertEquals(pictureTransfer.id, pictureMessage.getString("pictureTransferId"));

        File voiceNote = files.newFile("Voice Note-1.amr");
        Files.write(voiceNote.toPath(), "#!AMR\n".getBytes(StandardCharsets.UTF_8));
        List<ShuntMessage> fileSent = send(core, "fileTransferSend", new JSONObject().put("description", "")
                .put("path", voiceNote.getPath()).put("to", new JSONArray().put(conversationUri)));
        FileTransfer transfer = new FileTransfer();
        transfer.readJson(first(written(fileSent, "fileTransfer")));
        assertEquals(voiceNote.getPath(), transfer.path);
        assertEquals(TransferState.Done, transfer.status);
        assertEquals(6, transfer.totalSize);
        JSONObject fileMessage = first(written(fileSent, "message"));
        assertEquals("FileTransfer", fileMessage.getString("type"));
        assertEquals(transfer.id, fileMessage.getString("fileTransferId"));
        assertEquals("3", fileMessage.getString("id"));

        JSONObject counters = first(written(fileSent, "conversation"));
        assertEquals("3", counters.getString("lastMessage"));
        assertEquals("3", counters.getString("numMessages"));

        FileTransfer missing = new FileTransfer();
        missing.readJson(first(written(send(core, "fileTransferSend", new JSONObject().put("path", "/no/such.txt")
                .put("to", new JSONArray().put(conversationUri))), "fileTransfer")));
        assertEquals(TransferState.Aborted, missing.status);
    }

    @Test
    public void readReceiptsMarkOnlyReceivedMessagesUpToTheirId() throws Exception {
        BbmCoreService.MessageType core = BbmCoreService.MessageType.Core;
        send(core, "textMessage", json("{text:'mine',to:['bbmpim://conversation/c1']}"));
        // The other side's messages, 2 and 3, as the core would hold them.
        send(core, "requestListAdd", json("{type:'message',elements:["
                + "{conv:'c1',id:'2',incoming:true,status:'Delivered'},"
                + "{conv:'c1',id:'3',incoming:true,status:'Delivered'}]}"));

        // MessageStatusCommand as MarkReadTask sends it.
        List<ShuntMessage> read = send(core, "messageStatus",
                json("{conversationUri:'bbmpim://conversation/c1',id:'2',status:'Read'}"));
        JSONArray changed = written(read, "message").payload.getJSONArray("elements");
        assertEquals(1, changed.length());
        assertEquals("2", changed.getJSONObject(0).getString("id"));
        assertEquals("Read", changed.getJSONObject(0).getString("status"));
        assertEquals(0, send(core, "messageStatus",
                json("{conversationUri:'bbmpim://conversation/c1',id:'2',status:'Read'}")).size());
    }

    @Test
    public void keyExchangesKeepTheirStateAndPassphraseAttempts() throws Exception {
        BbmCoreService.MessageType core = BbmCoreService.MessageType.Core;
        send(core, "startChat", json("{conversationUri:'bbmpim://conversation/k',invitee:{userUri:'bbmpim://user/8'}}"));

        // ProtectionUtils.sendKeyExchange: an outbound exchange and its message in the chat.
        List<ShuntMessage> started = send(core, "userKeyExchangeStart",
                json("{userUri:'bbmpim://user/8',password:'ABC123'}"));
        Invitation3 outbound = new Invitation3();
        outbound.readJson(first(written(started, "userKeyExchange")));
        assertEquals(InvitationState.Initiated, outbound.state);
        assertFalse(outbound.isInbound);
        assertEquals("ABC123", outbound.password);
        JSONObject message = first(written(started, "message"));
        assertEquals("KeyExchange", message.getString("type"));
        assertEquals(outbound.id2, message.getString("userKeyExchangeId"));

        // The contact's exchanges, waiting for this user's passphrase.
        send(core, "requestListAdd", json("{type:'userKeyExchange',elements:["
                + "{id:'in1',userUri:'bbmpim://user/8',isInbound:true,state:'Authenticate',password:'XYZ',attemptsRemaining:2},"
                + "{id:'in2',userUri:'bbmpim://user/8',isInbound:true,state:'Authenticate',password:'XYZ',attemptsRemaining:2}]}"));
        Invitation3 exchange = new Invitation3();
        exchange.readJson(first(written(send(core, "userKeyExchangeAccept", json("{id2:'in1',password:'NO'}")),
                "userKeyExchange")));
        assertEquals(InvitationState.Authenticate, exchange.state);
        assertEquals(1, exchange.attemptsRemaining);
        exchange.readJson(first(written(send(core, "userKeyExchangeAccept", json("{id2:'in1',password:'NO'}")),
                "userKeyExchange")));
        assertEquals(InvitationState.FailedAuthError, exchange.state);
        assertEquals(0, send(core, "userKeyExchangeAccept", json("{id2:'in1',password:'XYZ'}")).size());

        exchange.readJson(first(written(send(core, "userKeyExchangeAccept", json("{id2:'in2',password:'XYZ'}")),
                "userKeyExchange")));
        assertEquals("in2", exchange.id2);
        assertEquals(InvitationState.Success, exchange.state);
    }

    @Test
    public void pinInvitationsArePendingAndAcceptedInvitationsAddTheContact() throws Exception {
        BbmCoreService.MessageType core = BbmCoreService.MessageType.Core;
        // ContactInvitationRequest as InviteManager.queuePinInvites builds it.
        List<ShuntMessage> invited = send(core, "contactInvitation",
                json("{pin:'2A00F00D',greeting:'Add me',categoryId:-1,displayName:'Bo'}"));
        Invitation2 sent = new Invitation2();
        sent.readJson(first(written(invited, "pendingContact")));
        assertFalse(sent.incoming);
        assertEquals(InviteStatus2.New, sent.status);
        assertEquals(InviteMethod.Pin, sent.inviteMethod);
        assertEquals("Add me", sent.greeting);
        JSONObject user = first(written(invited, "user"));
        assertEquals(sent.userUri, user.getString("uri"));
        assertEquals("Bo", user.getString("displayName"));
        assertEquals(sent.userUri, first(written(invited, "pinToUser")).getString("userUri"));
        assertEquals(sent.userUri, first(written(send(core, "contactInvitation", json("{pin:'2A00F00D'}")),
                "pendingContact")).getString("userUri"));

        // A received invitation, the other side's data, with the answer to its question.
        send(core, "requestListAdd", json("{type:'pendingContact',elements:[{id:'r1',incoming:true,"
                + "status:'New',userUri:'bbmpim://user/9',securityQuestion:'Colour?',securityAnswer:'blue'}]}"));
        List<ShuntMessage> wrong = send(core, "contactInvitationAccept", json("{id:'r1',securityAnswer:'red'}"));
        assertEquals("BadPassword", first(written(wrong, "pendingContact")).getString("status"));
        assertEquals(1, wrong.size());
        List<ShuntMessage> accepted = send(core, "contactInvitationAccept", json("{id:'r1',securityAnswer:'Blue'}"));
        assertEquals("Accepted", first(written(accepted, "pendingContact")).getString("status"));
        assertEquals("bbmpim://user/9", first(written(accepted, "contact")).getString("uri"));
        assertEquals(0, send(core, "contactInvitationAccept", json("{id:'r1'}")).size());

        List<ShuntMessage> deleted = send(core, "contactInvitationDelete",
                new JSONObject().put("id", sent.id).put("ignore", false).put("sendResponse", false));
        assertEquals("listRemove", deleted.get(0).type);
    }

    @Test
    public void platformStartsTheIdLibraryWithoutSigningAnyoneIn() throws Exception {
        System.loadLibrary("ids");
        Field initialized = IDS.class.getDeclaredField("initialized");
        initialized.setAccessible(true);
        initialized.setBoolean(null, false);
        final List<BbmPlatformService.BbidPropertiesState> heard = new ArrayList<BbmPlatformService.BbidPropertiesState>();

        // As NativeServiceLayer.getCoreService starts the platform and then BBID.
        BbmPlatformService.startPlatform(RuntimeEnvironment.getApplication(), "", "", "", null);
        BbmPlatformService.startBBID(new BbmPlatformService.IDSDelegate() {
            @Override
            public void onIdsErrorStateChange() {
            }

            @Override
            public void pinUpdated(BbmPlatformService.PinState pin) {
            }

            @Override
            public void bbmTokenUpdated(BbmPlatformService.BbmTokenState token) {
            }

            @Override
            public void bbidPropertiesUpdated(BbmPlatformService.BbidPropertiesState properties) {
                heard.add(properties);
            }
        }, "production");
        assertTrue(initialized.getBoolean(null));
        assertEquals(1, heard.size());
        assertEquals(UserAuthState.AuthState.NO_USER_ACC, IDS.getCurrentAuthState());
        BbmPlatformService.stopPlatform();
    }

    @Test
    public void incomingCallsReachTheListenerUntilTheyEnd() throws Exception {
        final List<String> heard = new ArrayList<String>();
        BbmMediaCallService calls = BbmMediaCallService.getInstance();
        calls.start(new BbmMediaCallService.IMediaCallListener() {
            @Override
            public void onIncomingCall(int callId, BbmMediaCallService.CallData callData) {
                heard.add("incoming " + callData.peerAddress);
            }

            @Override
            public void onCallStateChange(int callId, BbmMediaCallService.CallData callData) {
                heard.add("state " + callData.callState);
            }

            @Override
            public void onMediaStateChange(int callId, BbmMediaCallService.CallData callData) {
            }

            @Override
            public void onBluetoothEnabled(boolean enabled) {
            }
        }, "", RuntimeEnvironment.getApplication());

        int callId = calls.receiveCall("2A00F00D");
        // As CallManager answers and hangs up.
        calls.answerCall(callId, false);
        calls.endCall(callId, 0);
        calls.endCall(callId, 0);
        assertEquals("[incoming 2A00F00D, state 3, state 0]", heard.toString());
        BbmMediaCallService.CallResultDetails details = new BbmMediaCallService.CallResultDetails();
        calls.getLastCallInfo(details);
        assertEquals(String.valueOf(callId), details.callID);

        calls.stop();
        assertEquals(-1, calls.receiveCall("2A00F00D"));
    }
}
