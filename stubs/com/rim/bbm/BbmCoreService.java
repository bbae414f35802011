/*
 * Stand-in for com.rim.bbm.BbmCoreService, the JNI wrapper of the native messaging core (the
 * bbmcore, bbgroups and bbmads services in libbbmcore.so), which is not in this tree and can't be
 * had here. It is the core as the app sees it: it takes the app's JSON messages on each
 * MessageType, keeps the app's data in memory (one CoreDatabase per MessageType) and answers
 * through Callbacks.msgFromService with the messages the app's element stores read; ChatCore,
 * ContactCore, GroupCore and ChannelCore answer the chat, contact, group and channel commands that
 * are more than a list write. Its only start state is the signed-in user's own profile, setup
 * state, its channels service running (channelsState Enabled), the user's default contact
 * category (id 0, named General, which cannot be deleted), the two statuses every user has
 * (Available, and Busy with showBusy) and the paid timed-message and retract features, not bought
 * (ephemeralEntitlement and recallEntitlement NotEntitled); every other list starts empty.
 */
package com.rim.bbm;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.EnumMap;
import java.util.Iterator;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class BbmCoreService {
    private static final String TAG = "BbmCoreService";

    /** The URI of the signed-in user's own profile in the core's user list. */
    static final String LOCAL_URI = "bbmpim://user/id/0";

    /** Command name endings that add, change or remove an element of the list the name starts with. */
    private static final List<String> ADD_ACTIONS =
            Arrays.asList("Create", "CreateNew", "Start", "StartNew", "Send", "Add");
    private static final List<String> REMOVE_ACTIONS = Arrays.asList("Delete", "Remove", "Leave");

    /** The three services of the core; each has its own connection and its own data. */
    public enum MessageType {
        Core, Groups, Ads
    }

    /** How the core reaches the app. The app's implementation may be called on any thread. */
    public interface Callbacks {
        void msgFromService(MessageType messageType, byte[] data);

        void serviceReady();

        void serviceStopped();
    }

    /** The core last made, whose users the enhancement service knows. */
    private static BbmCoreService current;

    private final Callbacks callbacks;
    private final EnumMap<MessageType, CoreDatabase> databases =
            new EnumMap<MessageType, CoreDatabase>(MessageType.class);
    String appVersion = "";

    /**
     * The context, collector handle, home directory, database key and platform are what the
     * native core opens its databases with; the stand-in keeps its data in memory instead.
     */
    public BbmCoreService(Context context, Callbacks callbacks, long contextCollectorHandle,
            String homeDir, String databaseKey, BbmPlatformService platformService) {
        this.callbacks = callbacks;
        current = this;
        databases.put(MessageType.Core, new CoreDatabase("bbmpim"));
        databases.put(MessageType.Groups, new CoreDatabase("bbgroups"));
        databases.put(MessageType.Ads, new CoreDatabase("bbmads"));
        try {
            CoreDatabase core = databases.get(MessageType.Core);
            core.write("global", "", new JSONArray()
                    .put(global("localUri", LOCAL_URI))
                    .put(global("localPin", ""))
                    .put(global("setupState", new JSONObject().put("state", "NotRequested")))
                    .put(global("channelsState", new JSONObject().put("state", "Enabled")))
                    .put(global("defaultCategory", "0"))
                    .put(global("keepChatHistory", true))
                    .put(global("ephemeralEntitlement", new JSONObject().put("state", "NotEntitled")))
                    .put(global("recallEntitlement", new JSONObject().put("state", "NotEntitled"))), null);
            core.write("user", "", new JSONArray().put(new JSONObject().put("uri", LOCAL_URI)
                    .put("pin", "").put("pins", new JSONArray()).put("displayName", "")
                    .put("currentStatus", "Available")), null);
            core.write("category", "", new JSONArray().put(new JSONObject().put("id", "0")
                    .put("name", "General").put("canDelete", false)), null);
            core.write("status", "", new JSONArray()
                    .put(new JSONObject().put("id", "0").put("status", "Available").put("showBusy", false))
                    .put(new JSONObject().put("id", "1").put("status", "Busy").put("showBusy", true)), null);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The pin of the user the core knows by the e-mail address (case aside), as the contact
     * enhancement service finds users; null when none. The local user is not among them.
     */
    public static String pinForAddress(String address) {
        BbmCoreService core = current;
        if (core == null || address == null || address.isEmpty()) {
            return null;
        }
        synchronized (core) {
            for (JSONObject user : core.databases.get(MessageType.Core).all("user", "")) {
                if (address.equalsIgnoreCase(user.optString("emailAddress")) && !user.optString("pin").isEmpty()
                        && !LOCAL_URI.equals(user.optString("uri"))) {
                    return user.optString("pin");
                }
            }
        }
        return null;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    /** Starts the core; it reports ready at once. */
    public synchronized boolean startService() {
        callbacks.serviceReady();
        return true;
    }

    /** Stops the core; it reports stopped at once. Its data stays for a later start. */
    public synchronized void stopService() {
        callbacks.serviceStopped();
    }

    /**
     * Takes one message of the given service, {"messageType": {payload}} in UTF-8, and sends each
     * answer back through Callbacks.msgFromService on the same service, in order. Messages sent
     * before the start are answered too; the app's queue holds the answers until it reads them. A
     * message the core can't read is logged and dropped.
     */
    public synchronized void msgToService(MessageType messageType, byte[] data) {
        List<JSONObject> replies;
        try {
            JSONObject message = new JSONObject(new String(data, StandardCharsets.UTF_8));
            String name = message.keys().next();
            JSONObject payload = message.optJSONObject(name);
            replies = handle(databases.get(messageType), name,
                    payload != null ? payload : new JSONObject());
        } catch (JSONException | RuntimeException e) {
            Log.w(TAG, "Unreadable message dropped", e);
            return;
        }
        for (JSONObject reply : replies) {
            callbacks.msgFromService(messageType, reply.toString().getBytes(StandardCharsets.UTF_8));
        }
    }

    private List<JSONObject> handle(CoreDatabase db, String name, JSONObject payload)
            throws JSONException {
        String type = payload.optString("type");
        String parent = payload.optString("id");
        String cookie = payload.optString("cookie");
        if (type.equals("groupCalendarAppointment") && name.matches("requestList(Add|Change|Remove)")) {
            return GroupCore.appointments(db, name, payload);
        }
        switch (name) {
            case "requestListAll":
                return db.read("listAll", type, parent, null, db.all(type, parent));
            case "requestListMatching":
                return db.read("listElements", type, parent, cookie,
                        db.matching(type, parent, payload.optJSONObject("criteria")));
            case "requestListElements":
                if (type.equals("channelStats")) {
                    return ChannelCore.stats(db, payload);
                }
                return db.read("listElements", type, parent, cookie,
                        db.byKeys(type, parent, payload.optJSONArray("elements")));
            case "requestListAdd":
                if (type.equals("message")) {
                    return ChatCore.receive(db, elements(payload), cookie);
                }
                return ChannelCore.listAdded(db, type, db.write(type, parent, elements(payload), cookie));
            case "requestListChange":
                return ContactCore.changed(db, type, db.write(type, parent,
                        known(db, type, parent, elements(payload)), cookie));
            case "requestListRemove":
                return db.remove(type, parent, elements(payload), cookie);
            case "requestSparseElements":
                return db.sparse(type, parent, payload.has("minId") ? payload.optString("minId") : null,
                        payload.has("maxId") ? payload.optString("maxId") : null,
                        payload.has("limit") ? payload.optInt("limit") : Integer.MAX_VALUE);
            case "bbidCredentials":
                return credentials(db, payload);
            case "setupSkip":
            case "setupDeviceSwitch":
                return completeSetup(db, name.equals("setupDeviceSwitch"));
            case "channelCreate":
                return ChannelCore.create(db, payload);
            case "channelSubscribe":
                return ChannelCore.subscribe(db, payload);
            case "channelUnsubscribe":
                return ChannelCore.unsubscribe(db, payload);
            case "flagChannel":
            case "unflagChannel":
                return ChannelCore.flagChannel(db, name, payload);
            case "channelInvitationSend":
                return ChannelCore.invite(db, payload);
            case "channelMarkPostAsHyped":
            case "flagChannelPost":
            case "unflagChannelPost":
                return ChannelCore.changePost(db, name, payload);
            case "postChannelComment":
                return ChannelCore.comment(db, payload);
            case "requestChangeCategory":
                return ChannelCore.changeCategory(db, payload);
            case "setVanityPin":
                return ChannelCore.setVanityPin(db, payload);
            case "personalMessageBroadcast":
                return ChannelCore.broadcast(db, payload);
            case "profileChange":
                payload.put("uri", LOCAL_URI);
                return db.write("user", "", new JSONArray().put(payload), null);
            case "startChat":
                return ChatCore.startChat(db, payload);
            case "fileTransferSend":
                return ChatCore.sendFile(db, payload);
            case "messageStatus":
                return ChatCore.status(db, payload);
            case "userKeyExchangeStart":
                return ChatCore.startKeyExchange(db, payload);
            case "userKeyExchangeAccept":
                return ChatCore.acceptKeyExchange(db, payload);
            case "contactInvitation":
                return ContactCore.invite(db, payload);
            case "contactInvitationAccept":
                return ContactCore.accept(db, payload);
            case "contactInvitationDelete":
                return ContactCore.delete(db, payload);
            case "inviteCreate":
                return ContactCore.createInvite(db, payload);
            case "inviteSent":
            case "inviteCancelled":
                return ContactCore.inviteState(db, name, payload);
            case "inviteReceived":
                return ContactCore.receiveInvite(db, payload);
            case "contactRemove":
                return ContactCore.remove(db, payload);
            case "addUserBlockedItem":
                return ContactCore.addBlockedItem(db, payload);
            case "resolveVanityPin":
                return ContactCore.resolveVanityPin(db, payload);
            case "requestChangeAvatar":
                return ContactCore.changeAvatar(db, payload);
            case "requestAvatar":
                return ContactCore.avatar(db, payload);
            case "locationSend":
                return ChatCore.sendLocation(db, payload);
            case "startConference":
            case "inviteToConference":
                return ChatCore.conference(db, payload);
            case "conferenceInvitationResponse":
                return ChatCore.conferenceResponse(db, payload);
            case "nowPlayingUpdate":
            case "nowPlayingState":
                return ChatCore.nowPlaying(db, name, payload);
            case "stopConversation":
                return ChatCore.stop(db, payload);
            case "clearMessageHistory":
                return ChatCore.clearHistory(db);
            case "recallMessage":
            case "resendTextMessage":
                return ChatCore.resend(db, name, payload);
            case "fileTransferAccept":
            case "fileTransferCancel":
            case "pictureAcceptSend":
            case "pictureCancel":
            case "pictureRequestHigherQuality":
            case "pictureAcceptHigherQuality":
                return ChatCore.transfer(db, name, payload);
            case "typingNotification":
            case "windowState":
            case "barcodeScreenState":
            case "reportLocation":
                // Told to the other side or the core's servers, or kept for the core's own timing:
                // no element of this device changes.
                return Collections.emptyList();
            case "groupCreateNew":
                return GroupCore.makeCreatorAdmin(db, databases.get(MessageType.Core),
                        GroupCore.createNew(db, command(db, name, payload), payload));
            case "groupListDiscuss":
                return GroupCore.discuss(db, databases.get(MessageType.Core), payload, "groupListUri", "groupListComment");
            case "groupPictureCommentAdd":
                return GroupCore.discuss(db, databases.get(MessageType.Core), payload, "pictureUri", "groupPictureComment");
            case "groupPictureResizeForUpload":
                return GroupCore.resizeForUpload(payload);
            case "groupPictureShare":
                return GroupCore.share(db, databases.get(MessageType.Core), payload);
            case "textMessageWithContext":
                return ChatCore.sendWithContext(db, payload);
            case "requestNewestTextMessages":
                return ChatCore.newestWithContext(db, payload);
            case "groupMessageSend":
            case "groupStickerSend":
                return GroupCore.sendMessage(db, databases.get(MessageType.Core), payload);
            case "groupMemberAdminAdd":
            case "groupMemberAdminRemove":
                return GroupCore.setAdmin(db, payload, name.endsWith("Add"));
            case "groupAdminSetPassword":
                return GroupCore.setAdminPassword(db, payload);
            case "groupAdminRequestByPassword":
                return GroupCore.requestAdminByPassword(db, databases.get(MessageType.Core), payload);
            case "groupInvitationResponse":
                return GroupCore.respondToInvitation(db, databases.get(MessageType.Core), payload);
            case "groupQRCodeGet":
                return GroupCore.qrCode(db, databases.get(MessageType.Core), payload);
            case "groupConversationOptionsEdit":
                return GroupCore.conversationOptions(db, payload);
            case "groupListItemCreateNew":
                return GroupCore.listItemCreated(db, command(db, name, payload), payload);
            case "groupMemberRemove":
                return GroupCore.drop(db, "groupMember", payload.optString("contactUri"), payload.optString("groupUri"));
            case "groupListItemDelete":
            case "groupListItemRestore":
                return GroupCore.deleteListItem(db, payload, name.endsWith("Delete"));
            case "groupMemberInvite":
                return GroupCore.invite(db, payload);
            case "groupConversationStart":
                // A chat the user starts in a group is one the user may delete.
                return command(db, name, CoreDatabase.copy(payload).put("canDelete", true));
            case "groupConversationClear":
                return GroupCore.clearChat(db, payload);
            case "groupConversationDelete":
                return GroupCore.drop(db, "groupConversation", payload.optString("conversationUri"), null);
            case "groupListDelete":
                return GroupCore.drop(db, "groupList", payload.optString("groupListUri"), null);
            case "groupPictureDelete":
                return GroupCore.drop(db, "groupPicture", payload.optString("pictureUri"), null);
            case "groupPictureFavoriteTagAdd":
            case "groupPictureFavoriteTagRemove":
                return GroupCore.favorite(db, databases.get(MessageType.Core), payload, name.endsWith("Add"));
            case "paymentConfiguration":
                return StoreCore.paymentConfiguration();
            case "stickerPackPurchased":
                return StoreCore.ownPacks(db, new JSONArray().put(payload));
            case "refreshStickerPacks":
                return StoreCore.ownPacks(db, payload.optJSONArray("stickerPacks"));
            case "validatePurchase":
                return StoreCore.validatePurchase(payload);
            case "trackAd":
                return StoreCore.trackAd(db, payload);
            case "hideAd":
                return StoreCore.hideAd(db, payload);
            case "blockSponsor":
                return StoreCore.blockSponsor(db, payload);
            case "clearExpiredAds":
                return StoreCore.clearExpiredAds(db);
            case "deviceProperties":
                // The ads service targets its ads by them; it answers nothing.
                return Collections.emptyList();
            default:
                if (name.contains("Message") && payload.has("to")) {
                    return ChatCore.send(db, name, payload);
                }
                return command(db, name, payload);
        }
    }

    /**
     * The elements of a change that the list holds: a change names existing elements and adds
     * none (a declined invitation's change must not come back as a blank one). Globals are the
     * core's settings, which the app sets by changing them.
     */
    private static JSONArray known(CoreDatabase db, String type, String parent, JSONArray elements) {
        if (type.equals("global")) {
            return elements;
        }
        JSONArray known = new JSONArray();
        for (int i = 0; i < elements.length(); i++) {
            JSONObject element = elements.optJSONObject(i);
            String key = element == null ? null : CoreDatabase.keyOf(type, element);
            if (key != null && db.get(type, parent, key) != null) {
                known.put(element);
            }
        }
        return known;
    }

    private static JSONArray elements(JSONObject payload) {
        JSONArray elements = payload.optJSONArray("elements");
        return elements != null ? elements : new JSONArray();
    }

    private static JSONObject global(String name, Object value) throws JSONException {
        return new JSONObject().put("name", name).put("value", value);
    }

    /**
     * bbidCredentials {ecoId, token, pin}: complete credentials verify the account, which makes
     * the pin the local one and the own profile's; the bbidState global reports the result.
     */
    private List<JSONObject> credentials(CoreDatabase db, JSONObject payload) throws JSONException {
        String ecoId = payload.optString("ecoId");
        String pin = payload.optString("pin");
        boolean verified = !ecoId.isEmpty() && !payload.optString("token").isEmpty() && !pin.isEmpty();
        List<JSONObject> replies = new ArrayList<JSONObject>(db.write("global", "", new JSONArray()
                .put(global("bbidState", new JSONObject()
                        .put("credentials", verified ? "Verified" : "Unknown"))), null));
        if (verified) {
            replies.addAll(db.write("global", "", new JSONArray().put(global("localPin", pin)), null));
            replies.addAll(db.write("user", "", new JSONArray().put(new JSONObject()
                    .put("uri", LOCAL_URI).put("pin", pin).put("ecoid", ecoId)), null));
        }
        return replies;
    }

    /**
     * setupSkip and setupDeviceSwitch end setup with success. The local pin joins the own
     * profile's pins; a device switch makes it the only one.
     */
    private List<JSONObject> completeSetup(CoreDatabase db, boolean deviceSwitch) throws JSONException {
        String pin = db.get("global", "", "localPin").optString("value");
        JSONArray pins = deviceSwitch ? new JSONArray()
                : db.get("user", "", LOCAL_URI).optJSONArray("pins");
        pins = pins != null ? pins : new JSONArray();
        if (!pin.isEmpty() && !pins.toString().contains("\"" + pin + "\"")) {
            pins.put(pin);
        }
        List<JSONObject> replies = new ArrayList<JSONObject>(db.write("user", "", new JSONArray()
                .put(new JSONObject().put("uri", LOCAL_URI).put("pins", pins)), null));
        replies.addAll(db.write("global", "", new JSONArray()
                .put(global("setupState", new JSONObject().put("state", "Success"))), null));
        return replies;
    }

    /**
     * A command named after a list type and an action, e.g. groupCreateNew, groupMessageSend or
     * groupListItemDelete, adds, changes or removes one element of that list: the command's fields
     * are the element's. A key column missing from them may come as the list's name plus the
     * column (groupUri for the group's uri); an added element without a key gets a new one. A list
     * kept per parent takes its parent from the first URI field that is not a key column. Other
     * commands are logged and not answered.
     */
    private List<JSONObject> command(CoreDatabase db, String name, JSONObject payload)
            throws JSONException {
        String type = null;
        for (String known : CoreDatabase.knownTypes()) {
            if (name.startsWith(known) && name.length() > known.length()
                    && Character.isUpperCase(name.charAt(known.length()))
                    && (type == null || known.length() > type.length())) {
                type = known;
            }
        }
        String action = type == null ? "" : name.substring(type.length());
        boolean add = ADD_ACTIONS.contains(action);
        boolean remove = REMOVE_ACTIONS.contains(action);
        boolean change = action.endsWith("Edit") || action.endsWith("Change");
        if (!add && !remove && !change) {
            Log.i(TAG, "Command not modelled by the stand-in core: " + name);
            return Collections.emptyList();
        }
        String cookie = payload.optString("cookie");
        JSONObject element = CoreDatabase.copy(payload);
        element.remove("cookie");
        List<String> keyColumns = Arrays.asList(CoreDatabase.keyColumns(type));
        for (String column : keyColumns) {
            String alias = type + Character.toUpperCase(column.charAt(0)) + column.substring(1);
            if (element.isNull(column) && !element.isNull(alias)) {
                element.put(column, element.get(alias));
            }
        }
        String parent = "";
        if (CoreDatabase.isPerParent(type)) {
            for (Iterator<String> names = payload.keys(); names.hasNext() && parent.isEmpty(); ) {
                String field = names.next();
                if (field.endsWith("Uri") && !keyColumns.contains(field)) {
                    parent = payload.optString(field);
                }
            }
        }
        JSONArray elements = new JSONArray().put(element);
        if (remove) {
            return db.remove(type, parent, elements, cookie);
        }
        String key = CoreDatabase.keyOf(type, element);
        if (change && (key == null || db.get(type, parent, key) == null)) {
            Log.i(TAG, "Change of an unknown element ignored: " + name);
            return Collections.emptyList();
        }
        return db.write(type, parent, elements, cookie);
    }

    /**
     * Encrypts a file for a log upload with a key made from the pin: AES-CBC under a PBKDF2 key,
     * written as salt, IV and cipher text. False when the file can't be read, encrypted or written.
     */
    public static boolean encryptFileForRtas(String inPath, String outPath, String pin) {
        try {
            byte[] salt = new byte[16];
            byte[] iv = new byte[16];
            SecureRandom random = new SecureRandom();
            random.nextBytes(salt);
            random.nextBytes(iv);
            byte[] key = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1")
                    .generateSecret(new PBEKeySpec(pin.toCharArray(), salt, 10000, 128)).getEncoded();
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
            byte[] encrypted = cipher.doFinal(Files.readAllBytes(new File(inPath).toPath()));
            try (OutputStream out = new FileOutputStream(outPath)) {
                out.write(salt);
                out.write(iv);
                out.write(encrypted);
            }
            return true;
        } catch (IOException | GeneralSecurityException e) {
            Log.w(TAG, "Could not encrypt " + inPath, e);
            return false;
        }
    }
}
