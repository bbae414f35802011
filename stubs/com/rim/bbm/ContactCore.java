/*
 * Stand-in for the contacts part of the native messaging core (com.rim.bbm.BbmCoreService), which
 * is not in this tree. It answers the app's contact invitations with the elements its invite and
 * contact screens read, kept in the core's CoreDatabase: an invitation by pin is a pending
 * outgoing invitation (pendingContact) to the user the pin names, an accepted received invitation
 * adds its user to the contacts (contact), and a deleted one leaves the list. Nothing is canned:
 * a received invitation is the other side's data, which only a test puts in, through the app's
 * own list requests.
 */
package com.rim.bbm;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class ContactCore {
    /** The fields of an invitation or invitee that also describe the user a pin names. */
    private static final String[] USER_FIELDS = {"displayName", "nickname", "vanityPin"};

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
            replies.addAll(db.write("contact", "", new JSONArray()
                    .put(new JSONObject().put("uri", invitation.optString("userUri"))), null));
        }
        return replies;
    }

    /** contactInvitationDelete {id, ignore, sendResponse}: the invitation leaves the list. */
    static List<JSONObject> delete(CoreDatabase db, JSONObject payload) throws JSONException {
        return db.remove("pendingContact", "", new JSONArray()
                .put(new JSONObject().put("id", payload.optString("id"))), null);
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
