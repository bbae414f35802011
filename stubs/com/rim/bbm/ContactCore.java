/*
 * Stand-in for the contacts part of the native messaging core (com.rim.bbm.BbmCoreService), which
 * is not in this tree. It answers the app's contact invitations with the elements its invite and
 * contact screens read, kept in the core's CoreDatabase: an invitation by pin is a pending
 * outgoing invitation (pendingContact) to the user the pin names, an accepted received invitation
 * adds its user to the contacts (contact, filed under the default category), and a deleted one
 * leaves the list. An e-mail or NFC invite (inviteCreate) is the local user's pin and name,
 * encoded, which inviteReceived reads back; blocking writes userBlockedItem entries; the own
 * status follows the statusMessageId global; avatars are the pictures the app sent, streamed
 * back to it. Nothing is canned: a received invitation is the other side's data, which only a
 * test puts in, through the app's own list requests.
 */
package com.rim.bbm;

import android.util.Base64;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class ContactCore {
    /** The fields of an invitation or invitee that also describe the user a pin names. */
    private static final String[] USER_FIELDS = {"displayName", "nickname", "vanityPin"};
    /** The largest vCard, in bytes, that a contact's device takes in a suggestion. */
    static final int MAX_VCARD_SIZE = 64 * 1024;
    /** What blocking a user shuts out: their invitations and their messages. */
    private static final String[] BLOCKED_TYPES = {"ContactInvitation", "IncomingMessage"};

    private ContactCore() {
    }

    /**
     * contactInvitation {pin, greeting, categoryId, securityQuestion, displayName, ...}: a new
     * outgoing invitation, by pin and not yet answered (status New), to the user the pin names.
     */
    static List<JSONObject> invite(CoreDatabase db, JSONObject payload) throws JSONException {
        String pin = payload.optString("pin");
        List<JSONObject> replies = new ArrayList<JSONObject>();
        if (pin.isEmpty()) {
            return replies;
        }
        JSONObject invitation = new JSONObject().put("userUri", userForPin(db, pin, payload, replies))
                .put("incoming", false).put("inviteMethod", "Pin").put("status", "New").put("read", true)
                .put("greeting", payload.optString("greeting")).put("timestamp", CoreDatabase.now());
        for (String field : new String[] {"categoryId", "securityQuestion"}) {
            if (payload.has(field)) {
                invitation.put(field, payload.get(field));
            }
        }
        replies.addAll(db.write("pendingContact", "", new JSONArray().put(db.assignKey("pendingContact", invitation)),
                payload.optString("cookie")));
        return replies;
    }

    /**
     * contactInvitationAccept {id, securityAnswer}: a received invitation not yet accepted becomes
     * Accepted and its user a contact. When the invitation holds the answer to its security
     * question, another answer (case aside) leaves it BadPassword instead.
     */
    static List<JSONObject> accept(CoreDatabase db, JSONObject payload) throws JSONException {
        String id = payload.optString("id");
        JSONObject invitation = db.get("pendingContact", "", id);
        if (invitation == null || !invitation.optBoolean("incoming")
                || "Accepted".equals(invitation.optString("status"))) {
            return Collections.emptyList();
        }
        String answer = invitation.optString("securityAnswer");
        boolean answered = answer.isEmpty() || answer.equalsIgnoreCase(payload.optString("securityAnswer"));
        List<JSONObject> replies = new ArrayList<JSONObject>(db.write("pendingContact", "", new JSONArray()
                .put(new JSONObject().put("id", id).put("status", answered ? "Accepted" : "BadPassword")), null));
        if (answered) {
            replies.addAll(addContact(db, invitation.optString("userUri")));
        }
        return replies;
    }

    /**
     * The user becomes a contact, filed under the default category's categoryContents; a user
     * whose vCard limit is not known yet gets the one contacts' devices take.
     */
    static List<JSONObject> addContact(CoreDatabase db, String userUri) throws JSONException {
        List<JSONObject> replies = new ArrayList<JSONObject>(db.write("contact", "", new JSONArray()
                .put(new JSONObject().put("uri", userUri)), null));
        JSONObject user = db.get("user", "", userUri);
        if (user == null || user.isNull("maxVcardSize")) {
            replies.addAll(db.write("user", "", new JSONArray().put(new JSONObject().put("uri", userUri)
                    .put("maxVcardSize", MAX_VCARD_SIZE)), null));
        }
        replies.addAll(db.write("categoryContents", defaultCategory(db), new JSONArray()
                .put(new JSONObject().put("userUri", userUri)), null));
        return replies;
    }

    private static String defaultCategory(CoreDatabase db) {
        JSONObject global = db.get("global", "", "defaultCategory");
        return global == null ? "0" : global.optString("value", "0");
    }

    /**
     * contactInvitationDelete {id, ignore, sendResponse}: the invitation leaves the list; with
     * ignore, its user's invitations are blocked.
     */
    static List<JSONObject> delete(CoreDatabase db, JSONObject payload) throws JSONException {
        JSONObject invitation = db.get("pendingContact", "", payload.optString("id"));
        List<JSONObject> replies = new ArrayList<JSONObject>(db.remove("pendingContact", "", new JSONArray()
                .put(new JSONObject().put("id", payload.optString("id"))), null));
        if (invitation != null && payload.optBoolean("ignore")) {
            replies.addAll(block(db, invitation.optString("userUri"), new String[] {"ContactInvitation"}));
        }
        return replies;
    }

    /**
     * contactRemove {uri, ignore}: the user leaves the contacts and the default category; with
     * ignore, the user is blocked too.
     */
    static List<JSONObject> remove(CoreDatabase db, JSONObject payload) throws JSONException {
        String userUri = payload.optString("uri");
        JSONArray key = new JSONArray().put(new JSONObject().put("uri", userUri).put("userUri", userUri));
        List<JSONObject> replies = new ArrayList<JSONObject>(db.remove("contact", "", key, null));
        replies.addAll(db.remove("categoryContents", defaultCategory(db), key, null));
        if (payload.optBoolean("ignore")) {
            replies.addAll(block(db, userUri, BLOCKED_TYPES));
        }
        return replies;
    }

    /**
     * addUserBlockedItem {displayName, types, pin, regId}: the user the pin names (made known, with
     * the display name, when new) is blocked for each of the types.
     */
    static List<JSONObject> addBlockedItem(CoreDatabase db, JSONObject payload) throws JSONException {
        List<JSONObject> replies = new ArrayList<JSONObject>();
        JSONArray types = payload.optJSONArray("types");
        if (payload.optString("pin").isEmpty() || types == null) {
            return replies;
        }
        String[] blocked = new String[types.length()];
        for (int i = 0; i < blocked.length; i++) {
            blocked[i] = types.optString(i);
        }
        String userUri = userForPin(db, payload.optString("pin"), payload, replies);
        replies.addAll(block(db, userUri, blocked));
        return replies;
    }

    /** One userBlockedItem per type for the user, as the blocked-contacts screen lists them. */
    private static List<JSONObject> block(CoreDatabase db, String userUri, String[] types) throws JSONException {
        JSONArray items = new JSONArray();
        for (String type : types) {
            items.put(new JSONObject().put("userUri", userUri).put("type", type).put("typeUri", ""));
        }
        return userUri.isEmpty() ? Collections.<JSONObject>emptyList() : db.write("userBlockedItem", "", items, null);
    }

    /**
     * After a requestListChange: a statusMessageId global makes the own user's currentStatus and
     * showBusy those of the status it names (Busy where that status shows busy).
     */
    static List<JSONObject> changed(CoreDatabase db, String type, List<JSONObject> replies) throws JSONException {
        JSONObject setting = type.equals("global") ? db.get("global", "", "statusMessageId") : null;
        JSONObject value = setting == null ? null : setting.optJSONObject("value");
        JSONObject status = value == null ? null : db.get("status", "", value.optString("id"));
        boolean named = false;
        for (JSONObject reply : replies) {
            named |= reply.toString().contains("\"statusMessageId\"");
        }
        if (status == null || !named) {
            return replies;
        }
        List<JSONObject> all = new ArrayList<JSONObject>(replies);
        boolean busy = status.optBoolean("showBusy");
        all.addAll(db.write("user", "", new JSONArray().put(new JSONObject().put("uri", BbmCoreService.LOCAL_URI)
                .put("currentStatus", busy ? "Busy" : "Available").put("showBusy", busy)), null));
        return all;
    }

    /**
     * inviteCreate {type}: an invite that another device reads back with inviteReceived: the local
     * user's pin and display name, encoded. It is kept, under a new id, until it is sent or
     * cancelled, and answered with inviteCreated {id, invite, type}.
     */
    static List<JSONObject> createInvite(CoreDatabase db, JSONObject payload) throws JSONException {
        JSONObject local = db.get("user", "", BbmCoreService.LOCAL_URI);
        JSONObject content = new JSONObject().put("pin", db.get("global", "", "localPin").optString("value"))
                .put("displayName", local == null ? "" : local.optString("displayName"));
        String invite = Base64.encodeToString(content.toString().getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
        JSONObject created = db.assignKey("invite", new JSONObject().put("invite", invite)
                .put("type", payload.optString("type")).put("state", "Created"));
        db.write("invite", "", new JSONArray().put(created), null);
        JSONObject answer = CoreDatabase.copy(created);
        answer.remove("state");
        if (!payload.optString("cookie").isEmpty()) {
            answer.put("cookie", payload.optString("cookie"));
        }
        return Collections.singletonList(CoreDatabase.message("inviteCreated", answer));
    }

    /** inviteSent {id} marks a created invite sent; inviteCancelled {id} drops it. */
    static List<JSONObject> inviteState(CoreDatabase db, String name, JSONObject payload) throws JSONException {
        JSONArray invite = new JSONArray().put(new JSONObject().put("id", payload.optString("id")).put("state", "Sent"));
        if (name.equals("inviteCancelled")) {
            db.remove("invite", "", invite, null);
        } else if (db.get("invite", "", payload.optString("id")) != null) {
            db.write("invite", "", invite, null);
        }
        return Collections.emptyList();
    }

    /**
     * inviteReceived {invite, type, autoAccept}: an invite another device made (its pin and display
     * name). With autoAccept its user becomes a contact at once; else it is a received invitation
     * (Pending) that the user accepts or declines. An invite that can't be read is dropped.
     */
    static List<JSONObject> receiveInvite(CoreDatabase db, JSONObject payload) throws JSONException {
        JSONObject content;
        try {
            content = new JSONObject(new String(Base64.decode(payload.optString("invite"), Base64.DEFAULT),
                    StandardCharsets.UTF_8));
        } catch (IllegalArgumentException | JSONException e) {
            return Collections.emptyList();
        }
        List<JSONObject> replies = new ArrayList<JSONObject>();
        if (content.optString("pin").isEmpty()) {
            return replies;
        }
        String userUri = userForPin(db, content.optString("pin"), content, replies);
        if (payload.optBoolean("autoAccept")) {
            replies.addAll(addContact(db, userUri));
            return replies;
        }
        JSONObject invitation = db.assignKey("pendingContact", new JSONObject().put("userUri", userUri)
                .put("incoming", true).put("inviteMethod", payload.optString("type")).put("status", "Pending")
                .put("read", false).put("greeting", "").put("timestamp", CoreDatabase.now()));
        replies.addAll(db.write("pendingContact", "", new JSONArray().put(invitation), null));
        return replies;
    }

    /**
     * resolveVanityPin {vanityPin}: the pin of the user the core knows by that vanity PIN (case
     * aside), answered as resolveVanityPinResult {vanityPin, result, pin}; NotFound when none.
     */
    static List<JSONObject> resolveVanityPin(CoreDatabase db, JSONObject payload) throws JSONException {
        String vanityPin = payload.optString("vanityPin");
        JSONObject answer = new JSONObject().put("vanityPin", vanityPin).put("result", "NotFound");
        for (JSONObject user : db.all("user", "")) {
            if (!vanityPin.isEmpty() && vanityPin.equalsIgnoreCase(user.optString("vanityPin"))
                    && !user.optString("pin").isEmpty()) {
                answer.put("result", "Success").put("pin", user.optString("pin"));
            }
        }
        return Collections.singletonList(CoreDatabase.message("resolveVanityPinResult", answer));
    }

    /**
     * requestChangeAvatar {file, type}: the picture in the file becomes the own avatar; its
     * avatarHash is the picture's hash, which changes with the picture. An empty file removes the
     * avatar (avatarHash ""). A file that can't be read changes nothing.
     */
    static List<JSONObject> changeAvatar(CoreDatabase db, JSONObject payload) throws JSONException {
        String file = payload.optString("file");
        byte[] picture = new byte[0];
        if (!file.isEmpty()) {
            try {
                picture = Files.readAllBytes(new File(file).toPath());
            } catch (IOException e) {
                return Collections.emptyList();
            }
        }
        db.write("avatar", "", new JSONArray().put(new JSONObject().put("id", BbmCoreService.LOCAL_URI)
                .put("type", payload.optString("type"))
                .put("picture", Base64.encodeToString(picture, Base64.NO_WRAP))), null);
        return db.write("user", "", new JSONArray().put(new JSONObject().put("uri", BbmCoreService.LOCAL_URI)
                .put("avatarHash", picture.length == 0 ? "" : String.valueOf(Arrays.hashCode(picture)))), null);
    }

    /**
     * requestAvatar {userUri, streamId}: the user's picture, as one stream frame under the stream
     * id; an empty frame for a user with none.
     */
    static List<JSONObject> avatar(CoreDatabase db, JSONObject payload) throws JSONException {
        JSONObject avatar = db.get("avatar", "", payload.optString("userUri"));
        return Collections.singletonList(CoreDatabase.message("stream", new JSONObject()
                .put("id", payload.optString("streamId")).put("last", true)
                .put("value", avatar == null ? "" : avatar.optString("picture"))));
    }

    /**
     * The URI of the user a pin names: the one pinToUser maps it to, else a new user with that pin
     * (and the name fields the details give), whose user and pinToUser elements are added to the
     * replies.
     */
    static String userForPin(CoreDatabase db, String pin, JSONObject details, List<JSONObject> replies)
            throws JSONException {
        JSONObject pinned = db.get("pinToUser", "", pin);
        if (pinned != null && !pinned.optString("userUri").isEmpty()) {
            return pinned.optString("userUri");
        }
        JSONObject user = db.assignKey("user", new JSONObject().put("pin", pin).put("pins", new JSONArray().put(pin)));
        for (String field : USER_FIELDS) {
            if (details.has(field)) {
                user.put(field, details.get(field));
            }
        }
        String userUri = user.getString("uri");
        replies.addAll(db.write("user", "", new JSONArray().put(user), null));
        replies.addAll(db.write("pinToUser", "", new JSONArray()
                .put(new JSONObject().put("pin", pin).put("userUri", userUri)), null));
        return userUri;
    }
}
