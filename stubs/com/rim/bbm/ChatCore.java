/*
 * Stand-in for the chat part of the native messaging core (com.rim.bbm.BbmCoreService), which is
 * not in this tree. It answers the chat commands the app sends with the elements its conversation
 * list and message list read, kept in the core's CoreDatabase: startChat opens a conversation with
 * its invitee, a message command or a file transfer adds an outgoing message to each conversation
 * it is sent to, messageStatus marks received messages read, a key exchange the user starts or
 * answers keeps its state in the userKeyExchange list, and the other side's messages join their
 * conversations. A conference holds the participants it was started or joined with, a location
 * goes as a Location message naming the location the app added, and the own profile's now-playing
 * message follows the player's state. Nothing is canned: every conversation, message, transfer and exchange was made
 * from what the app sent (or what a test put in, in the app's own message forms, as the other
 * side's data).
 */
package com.rim.bbm;

import android.webkit.MimeTypeMap;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class ChatCore {
    /** How many passphrases the user may enter for an exchange before it fails. */
    static final int KEY_EXCHANGE_ATTEMPTS = 3;

    private ChatCore() {
    }

    /**
     * startChat {conversationUri, invitee: {userUri} or {pin}}: a conversation the core does not
     * hold yet is opened with the invitee as its one participant (the user the pin names, made
     * known when new); an open one is left as it is.
     */
    static List<JSONObject> startChat(CoreDatabase db, JSONObject payload) throws JSONException {
        String conversationUri = payload.optString("conversationUri");
        List<JSONObject> replies = new ArrayList<JSONObject>();
        if (conversationUri.isEmpty() || db.get("conversation", "", conversationUri) != null) {
            return replies;
        }
        JSONObject invitee = payload.optJSONObject("invitee");
        invitee = invitee != null ? invitee : new JSONObject();
        String userUri = invitee.optString("userUri");
        if (userUri.isEmpty() && !invitee.optString("pin").isEmpty()) {
            userUri = ContactCore.userForPin(db, invitee.optString("pin"), invitee, replies);
        }
        JSONArray participants = userUri.isEmpty() ? new JSONArray() : new JSONArray().put(userUri);
        replies.addAll(db.write("conversation", "", new JSONArray().put(new JSONObject()
                .put("conversationUri", conversationUri).put("participants", participants)
                .put("initialParticipants", participants).put("isConference", false)
                .put("isEnabled", true).put("lastMessage", "0").put("numMessages", "0")), null));
        return replies;
    }

    /**
     * A message command, e.g. textMessage {text, to}, stickerMessage {alternativeText, stickerId,
     * to} or textMessageWithContext {text, to, type}, sends one outgoing message to each
     * conversation URI under "to" (a list, or one string); a user's URI there stands for the
     * conversation with that user alone. The message's type is the command name
     * without "Message", capitalized (textMessageWithContext gives TextWithContext), or Broadcast
     * when the command has broadcast set; its text is the command's text or alternativeText, and
     * the command's other fields are kept.
     */
    static List<JSONObject> send(CoreDatabase db, String name, JSONObject payload) throws JSONException {
        String kind = name.replace("Message", "");
        JSONObject fields = CoreDatabase.copy(payload);
        for (String field : new String[] {"to", "text", "alternativeText", "broadcast", "cookie"}) {
            fields.remove(field);
        }
        fields.put("message", payload.has("text") ? payload.optString("text") : payload.optString("alternativeText"))
                .put("type", payload.optBoolean("broadcast")
                        ? "Broadcast" : Character.toUpperCase(kind.charAt(0)) + kind.substring(1));
        List<JSONObject> replies = new ArrayList<JSONObject>();
        for (String recipient : recipients(payload)) {
            String conversationUri = db.get("user", "", recipient) == null
                    ? recipient : chatWith(db, recipient, replies);
            replies.addAll(addOutgoing(db, conversationUri, fields, payload.optString("cookie")));
        }
        return replies;
    }

    /**
     * textMessageWithContext {text, to, type, and the context's own field: realtimeLocation,
     * sharedUrl, sharedChannelPost or partnerAppContent}: the context becomes a textMessageContext
     * element of that type (under a new id, or the command's id) holding the field, and the
     * message, sent as send() sends it, names it by textMessageContextId.
     */
    static List<JSONObject> sendWithContext(CoreDatabase db, JSONObject payload) throws JSONException {
        JSONObject context = new JSONObject().put("type", payload.optString("type"));
        for (String field : new String[] {"realtimeLocation", "sharedUrl", "sharedChannelPost", "partnerAppContent"}) {
            if (payload.has(field)) {
                context.put(field, payload.get(field));
            }
        }
        if (payload.has("id")) {
            context.put("id", payload.optString("id"));
        }
        db.assignKey("textMessageContext", context);
        List<JSONObject> replies = new ArrayList<JSONObject>(
                db.write("textMessageContext", "", new JSONArray().put(context), null));
        JSONObject message = CoreDatabase.copy(payload).put("textMessageContextId", context.getString("id"));
        replies.addAll(send(db, "textMessageWithContext", message));
        return replies;
    }

    /**
     * requestNewestTextMessages {contextType, conversationUri, cookie}: the conversation's
     * messages whose text-message context is of that type, oldest first, as a listElements of
     * messages under the cookie.
     */
    static List<JSONObject> newestWithContext(CoreDatabase db, JSONObject payload) throws JSONException {
        String conv = lastSegment(payload.optString("conversationUri"));
        List<JSONObject> found = new ArrayList<JSONObject>();
        for (JSONObject message : db.all("message", "")) {
            JSONObject context = db.get("textMessageContext", "", message.optString("textMessageContextId"));
            if (conv.equals(message.optString("conv")) && context != null
                    && payload.optString("contextType").equals(context.optString("type"))) {
                found.add(message);
            }
        }
        return db.read("listElements", "message", "", payload.optString("cookie"), found);
    }

    /**
     * The URI of the conversation with the user alone (not a conference), as a broadcast to
     * contacts reaches each of them; one is opened, as startChat opens it, when there is none.
     */
    private static String chatWith(CoreDatabase db, String userUri, List<JSONObject> replies)
            throws JSONException {
        for (JSONObject conversation : db.all("conversation", "")) {
            JSONArray participants = conversation.optJSONArray("participants");
            if (!conversation.optBoolean("isConference") && participants != null
                    && participants.length() == 1 && userUri.equals(participants.optString(0))) {
                return conversation.getString("conversationUri");
            }
        }
        String conversationUri = db.assignKey("conversation", new JSONObject()).getString("conversationUri");
        replies.addAll(startChat(db, new JSONObject().put("conversationUri", conversationUri)
                .put("invitee", new JSONObject().put("userUri", userUri))));
        return conversationUri;
    }

    /**
     * fileTransferSend {description, path, to, ephemeral}: the file at the path goes to each
     * conversation under "to". A picture (an image by its content or name) becomes a picture
     * transfer (largest and smallest picture are the file itself), anything else, a voice note
     * too, a file transfer carrying the path; either is done at once, or failed with FileNotFound
     * when the file can't be read. Each conversation gets an outgoing PictureTransfer or
     * FileTransfer message naming the transfer, with the description as its text.
     */
    static List<JSONObject> sendFile(CoreDatabase db, JSONObject payload) throws JSONException {
        String path = payload.optString("path");
        File file = new File(path);
        boolean readable = file.isFile() && file.canRead();
        String size = String.valueOf(readable ? file.length() : 0L);
        String contentType = contentType(file);
        boolean picture = contentType.startsWith("image/");
        List<JSONObject> replies = new ArrayList<JSONObject>();
        for (String conversationUri : recipients(payload)) {
            JSONObject conversation = db.get("conversation", "", conversationUri);
            JSONArray participants = conversation == null ? null : conversation.optJSONArray("participants");
            JSONObject transfer = new JSONObject().put("contentType", contentType)
                    .put("description", payload.optString("description")).put("incoming", false)
                    .put("suggestedFilename", file.getName()).put("currentSize", size).put("totalSize", size)
                    .put("userUri", participants == null ? "" : participants.optString(0));
            JSONObject fields = new JSONObject().put("message", payload.optString("description"));
            if (payload.has("ephemeral")) {
                fields.put("ephemeral", payload.get("ephemeral"));
            }
            String list = picture ? "picture" : "fileTransfer";
            if (picture) {
                transfer.put("largestPicturePath", path).put("smallestPicturePath", path)
                        .put("status", "Idle").put("success", readable).put("successfulSize", size)
                        .put("mostRecentError", readable ? "" : "FileNotFound");
            } else {
                transfer.put("path", path).put("status", readable ? "Done" : "Aborted")
                        .put("abortReason", readable ? "" : "FileNotFound");
            }
            db.assignKey(list, transfer);
            replies.addAll(db.write(list, "", new JSONArray().put(transfer), null));
            fields.put("type", picture ? "PictureTransfer" : "FileTransfer")
                    .put(picture ? "pictureTransferId" : "fileTransferId", transfer.getString("id"));
            replies.addAll(addOutgoing(db, conversationUri, fields, payload.optString("cookie")));
        }
        return replies;
    }

    /**
     * messageStatus {conversationUri, id, status}: the received messages of the conversation up to
     * the id take the status (Read, when the app has shown them); the messages it changes come
     * back in one listChange.
     */
    static List<JSONObject> status(CoreDatabase db, JSONObject payload) throws JSONException {
        String conv = lastSegment(payload.optString("conversationUri"));
        long upTo = payload.optLong("id");
        String status = payload.optString("status");
        JSONArray changed = new JSONArray();
        for (JSONObject message : db.all("message", "")) {
            if (conv.equals(message.optString("conv")) && message.optBoolean("incoming")
                    && message.optLong("id") <= upTo && !status.equals(message.optString("status"))) {
                changed.put(new JSONObject().put("conv", conv).put("id", message.optString("id"))
                        .put("status", status));
            }
        }
        return db.write("message", "", changed, null);
    }

    /**
     * userKeyExchangeStart {userUri, password}: the user starts a key exchange with a contact, who
     * has to enter the same passphrase. The exchange is Initiated and outbound; the conversation
     * with that contact alone, when there is one, gets a KeyExchange message naming it.
     */
    static List<JSONObject> startKeyExchange(CoreDatabase db, JSONObject payload) throws JSONException {
        String userUri = payload.optString("userUri");
        JSONObject exchange = db.assignKey("userKeyExchange", new JSONObject().put("userUri", userUri)
                .put("password", payload.optString("password")).put("state", "Initiated")
                .put("isInbound", false).put("isAutoPassphrase", false)
                .put("attemptsMax", KEY_EXCHANGE_ATTEMPTS).put("attemptsRemaining", KEY_EXCHANGE_ATTEMPTS)
                .put("timestamp", CoreDatabase.now()));
        List<JSONObject> replies = new ArrayList<JSONObject>(
                db.write("userKeyExchange", "", new JSONArray().put(exchange), null));
        for (JSONObject conversation : db.all("conversation", "")) {
            JSONArray participants = conversation.optJSONArray("participants");
            if (!conversation.optBoolean("isConference") && participants != null
                    && participants.length() == 1 && userUri.equals(participants.optString(0))) {
                replies.addAll(addOutgoing(db, conversation.getString("conversationUri"), new JSONObject()
                        .put("type", "KeyExchange").put("userKeyExchangeId", exchange.getString("id")), null));
                break;
            }
        }
        return replies;
    }

    /**
     * userKeyExchangeAccept {id2, password}: the user answers an inbound exchange that awaits the
     * passphrase (state Authenticate). The contact's passphrase, which the exchange holds, makes it
     * Success; another one uses up an attempt, and the last one makes it FailedAuthError. Any
     * other exchange is left as it is.
     */
    static List<JSONObject> acceptKeyExchange(CoreDatabase db, JSONObject payload) throws JSONException {
        String id = payload.optString("id2");
        JSONObject exchange = db.get("userKeyExchange", "", id);
        if (exchange == null || !exchange.optBoolean("isInbound")
                || !"Authenticate".equals(exchange.optString("state"))) {
            return Collections.emptyList();
        }
        JSONObject change = new JSONObject().put("id", id);
        if (exchange.optString("password").equals(payload.optString("password"))) {
            change.put("state", "Success");
        } else {
            int remaining = Math.max(exchange.optInt("attemptsRemaining", 1) - 1, 0);
            change.put("attemptsRemaining", remaining).put("state", remaining > 0 ? "Authenticate" : "FailedAuthError");
        }
        return db.write("userKeyExchange", "", new JSONArray().put(change), null);
    }

    /**
     * locationSend {to, uiId}: the location the app added to the location list under that uiId
     * goes to each conversation under "to" as an outgoing Location message naming it.
     */
    static List<JSONObject> sendLocation(CoreDatabase db, JSONObject payload) throws JSONException {
        List<JSONObject> locations = db.matching("location", "", new JSONObject().put("uiId", payload.optString("uiId")));
        List<JSONObject> replies = new ArrayList<JSONObject>();
        if (payload.optString("uiId").isEmpty() || locations.isEmpty()) {
            return replies;
        }
        JSONObject fields = new JSONObject().put("type", "Location").put("message", "")
                .put("locationId", locations.get(locations.size() - 1).optString("id"));
        for (String conversationUri : recipients(payload)) {
            replies.addAll(addOutgoing(db, conversationUri, fields, payload.optString("cookie")));
        }
        return replies;
    }

    /**
     * startConference and inviteToConference {conversationUri, invitees: [{userUri} or {pin}]}:
     * the invitees (users a pin names are made known when new) join the conversation's
     * participants, and it is a conference; startConference opens it when the core does not hold
     * it yet.
     */
    static List<JSONObject> conference(CoreDatabase db, JSONObject payload) throws JSONException {
        String conversationUri = payload.optString("conversationUri");
        JSONObject conversation = db.get("conversation", "", conversationUri);
        List<JSONObject> replies = new ArrayList<JSONObject>();
        if (conversationUri.isEmpty()) {
            return replies;
        }
        JSONArray participants = conversation == null ? new JSONArray() : conversation.optJSONArray("participants");
        participants = participants != null ? participants : new JSONArray();
        JSONArray invitees = payload.optJSONArray("invitees");
        for (int i = 0; invitees != null && i < invitees.length(); i++) {
            JSONObject invitee = invitees.optJSONObject(i);
            String userUri = invitee == null ? "" : invitee.optString("userUri");
            if (userUri.isEmpty() && invitee != null && !invitee.optString("pin").isEmpty()) {
                userUri = ContactCore.userForPin(db, invitee.optString("pin"), invitee, replies);
            }
            boolean known = userUri.isEmpty();
            for (int j = 0; j < participants.length() && !known; j++) {
                known = userUri.equals(participants.optString(j));
            }
            if (!known) {
                participants.put(userUri);
            }
        }
        JSONObject change = new JSONObject().put("conversationUri", conversationUri)
                .put("participants", participants).put("isConference", true);
        if (conversation == null) {
            change.put("initialParticipants", participants).put("isEnabled", true)
                    .put("lastMessage", "0").put("numMessages", "0");
        }
        replies.addAll(db.write("conversation", "", new JSONArray().put(change), null));
        return replies;
    }

    /**
     * conferenceInvitationResponse {requestId, response}: a pending invitation to a conference
     * (the other side's, put in by a test) takes the answer; Accept makes the invitee a
     * participant of its conversation.
     */
    static List<JSONObject> conferenceResponse(CoreDatabase db, JSONObject payload) throws JSONException {
        JSONObject invitation = db.get("conferenceInvitation", "", payload.optString("requestId"));
        if (invitation == null || !"Pending".equals(invitation.optString("status", "Pending"))) {
            return Collections.emptyList();
        }
        boolean accept = "Accept".equals(payload.optString("response"));
        List<JSONObject> replies = new ArrayList<JSONObject>(db.write("conferenceInvitation", "", new JSONArray()
                .put(new JSONObject().put("id", invitation.getString("id"))
                        .put("status", accept ? "Accepted" : "Denied")), null));
        if (accept && !invitation.optString("conversationUri").isEmpty()) {
            replies.addAll(conference(db, new JSONObject().put("conversationUri", invitation.optString("conversationUri"))
                    .put("invitees", new JSONArray().put(new JSONObject().put("userUri", invitation.optString("invitee"))))));
        }
        return replies;
    }

    /**
     * nowPlayingUpdate {artist, track, duration} keeps the player's track; nowPlayingState {state}
     * Playing makes it the own profile's nowPlayingMessage ("artist - track"), Stopped clears it.
     */
    static List<JSONObject> nowPlaying(CoreDatabase db, String name, JSONObject payload) throws JSONException {
        JSONObject player = CoreDatabase.copy(payload).put("id", "player");
        player.remove("cookie");
        db.write("nowPlaying", "", new JSONArray().put(player), null);
        player = db.get("nowPlaying", "", "player");
        String message = "";
        if ("Playing".equals(player.optString("state"))) {
            String artist = player.optString("artist");
            String title = player.optString("track");
            message = artist.isEmpty() || title.isEmpty() ? artist + title : artist + " - " + title;
        } else if (!"Stopped".equals(player.optString("state"))) {
            return Collections.emptyList();
        }
        return db.write("user", "", new JSONArray().put(new JSONObject().put("uri", BbmCoreService.LOCAL_URI)
                .put("nowPlayingMessage", message)), null);
    }

    /**
     * stopConversation {conversationUri, action}: the user leaves the chat (Remove, or Block, which
     * also blocks the one other participant's messages); the conversation and its messages go.
     */
    static List<JSONObject> stop(CoreDatabase db, JSONObject payload) throws JSONException {
        String conversationUri = payload.optString("conversationUri");
        JSONObject conversation = db.get("conversation", "", conversationUri);
        List<JSONObject> replies = new ArrayList<JSONObject>();
        if (conversation == null) {
            return replies;
        }
        replies.addAll(removeMessages(db, conversationUri));
        replies.addAll(db.remove("conversation", "", new JSONArray().put(conversation), null));
        JSONArray participants = conversation.optJSONArray("participants");
        if ("Block".equals(payload.optString("action")) && participants != null && participants.length() == 1) {
            replies.addAll(db.write("userBlockedItem", "", new JSONArray().put(new JSONObject()
                    .put("userUri", participants.optString(0)).put("type", "IncomingMessage").put("typeUri", "")), null));
        }
        return replies;
    }

    /** clearMessageHistory: every conversation's messages go; the conversations stay, empty. */
    static List<JSONObject> clearHistory(CoreDatabase db) throws JSONException {
        List<JSONObject> replies = new ArrayList<JSONObject>();
        for (JSONObject conversation : db.all("conversation", "")) {
            replies.addAll(removeMessages(db, conversation.getString("conversationUri")));
            replies.addAll(db.write("conversation", "", new JSONArray().put(new JSONObject()
                    .put("conversationUri", conversation.getString("conversationUri")).put("numMessages", "0")), null));
        }
        return replies;
    }

    private static List<JSONObject> removeMessages(CoreDatabase db, String conversationUri) throws JSONException {
        String conv = lastSegment(conversationUri);
        JSONArray messages = new JSONArray();
        for (JSONObject message : db.all("message", "")) {
            if (conv.equals(message.optString("conv"))) {
                messages.put(message);
            }
        }
        return db.remove("message", "", messages, null);
    }

    /**
     * recallMessage {conversationUri, id}: an outgoing message is Recalled (its recallStatus);
     * resendTextMessage {conversationUri, id}: a failed outgoing message is Sent again.
     */
    static List<JSONObject> resend(CoreDatabase db, String name, JSONObject payload) throws JSONException {
        String conv = lastSegment(payload.optString("conversationUri"));
        JSONObject message = db.get("message", "", conv + "|" + payload.optString("id"));
        if (message == null || message.optBoolean("incoming")) {
            return Collections.emptyList();
        }
        JSONObject change = new JSONObject().put("conv", conv).put("id", message.getString("id"));
        if (name.equals("recallMessage")) {
            change.put("recallStatus", "Recalled");
        } else {
            change.put("status", "Sent").put("timestamp", CoreDatabase.now());
        }
        return db.write("message", "", new JSONArray().put(change), null);
    }

    /**
     * The transfer commands on a fileTransfer or picture by id: fileTransferAccept {id, path} takes
     * an incoming file to the path (Done; Aborted with WriteError when the path can't be written),
     * fileTransferCancel and pictureCancel abort it (LocalCancel), pictureAcceptSend sends a
     * requested picture, pictureRequestHigherQuality asks for the larger one
     * (RequestHigherQuality), pictureAcceptHigherQuality sends it (Idle, as the largest picture).
     */
    static List<JSONObject> transfer(CoreDatabase db, String name, JSONObject payload) throws JSONException {
        String list = name.startsWith("picture") ? "picture" : "fileTransfer";
        JSONObject transfer = db.get(list, "", payload.optString("id"));
        if (transfer == null) {
            return Collections.emptyList();
        }
        JSONObject change = new JSONObject().put("id", transfer.getString("id"));
        switch (name) {
            case "fileTransferAccept":
                File target = new File(payload.optString("path"));
                boolean writable = target.getParentFile() != null && (target.getParentFile().isDirectory()
                        || target.getParentFile().mkdirs());
                change.put("path", target.getPath()).put("status", writable ? "Done" : "Aborted")
                        .put("currentSize", transfer.optString("totalSize", "0"))
                        .put("abortReason", writable ? "" : "WriteError");
                break;
            case "fileTransferCancel":
                change.put("status", "Aborted").put("abortReason", "LocalCancel");
                break;
            case "pictureCancel":
                change.put("status", "Idle").put("success", false).put("mostRecentError", "LocalCancel");
                break;
            case "pictureRequestHigherQuality":
                change.put("status", "RequestHigherQuality").put("higherQualityAvailable", false);
                break;
            default:
                change.put("status", "Idle").put("success", true)
                        .put("successfulSize", transfer.optString("totalSize", "0"))
                        .put("higherQualityRequestReceived", false);
                break;
        }
        return db.write(list, "", new JSONArray().put(change), null);
    }

    /**
     * requestListAdd of messages: the other side's messages as the network delivers them. Each is
     * kept in the one message list the app reads them from, by conv and id, whatever list the
     * request names; its listAdd names its conversation by URI (the conv is that URI's last path
     * segment), as the app's notifications read it. The conversation's lastMessage (the highest id
     * so far), numMessages and messageTimestamp follow; a conversation the core does not hold yet
     * is added, with the sender as its one participant.
     */
    static List<JSONObject> receive(CoreDatabase db, JSONArray messages, String cookie)
            throws JSONException {
        List<JSONObject> replies = new ArrayList<JSONObject>();
        for (int i = 0; i < messages.length(); i++) {
            JSONObject message = messages.optJSONObject(i);
            if (message == null) {
                continue;
            }
            String conversationUri = "bbmpim://conversation/" + message.optString("conv");
            int added = 0;
            for (JSONObject reply : db.write("message", "", new JSONArray().put(message), cookie)) {
                JSONObject list = reply.optJSONObject("listAdd");
                if (list != null) {
                    list.put("id", conversationUri);
                    added++;
                }
                replies.add(reply);
            }
            JSONObject conversation = db.get("conversation", "", conversationUri);
            long last = conversation == null ? 0 : conversation.optLong("lastMessage", 0);
            long count = conversation == null ? 0 : conversation.optLong("numMessages", 0);
            JSONObject change = new JSONObject().put("conversationUri", conversationUri)
                    .put("lastMessage", String.valueOf(Math.max(last, message.optLong("id"))))
                    .put("numMessages", String.valueOf(count + added))
                    .put("messageTimestamp", message.optString("timestamp", CoreDatabase.now()));
            if (conversation == null) {
                // A new chat is with the sender alone.
                JSONArray participants = new JSONArray().put(message.optString("senderUri"));
                change.put("participants", participants).put("initialParticipants", participants)
                        .put("isConference", false).put("isEnabled", true);
            }
            replies.addAll(db.write("conversation", "", new JSONArray().put(change), null));
        }
        return replies;
    }

    /**
     * Adds an outgoing message with the given fields to the conversation: the local user's, Sent
     * now, under the conversation's next id, its conv being the conversation URI's last path
     * segment as the app's message keys name it. The conversation's lastMessage, numMessages and
     * messageTimestamp follow; a conversation the core does not hold yet is added.
     */
    static List<JSONObject> addOutgoing(CoreDatabase db, String conversationUri, JSONObject fields,
            String cookie) throws JSONException {
        JSONObject conversation = db.get("conversation", "", conversationUri);
        long id = conversation == null ? 1 : conversation.optLong("lastMessage", 0) + 1;
        long count = conversation == null ? 1 : conversation.optLong("numMessages", 0) + 1;
        String timestamp = CoreDatabase.now();
        JSONObject message = CoreDatabase.copy(fields).put("conv", lastSegment(conversationUri))
                .put("id", String.valueOf(id)).put("senderUri", BbmCoreService.LOCAL_URI)
                .put("incoming", false).put("timestamp", timestamp).put("status", "Sent");
        List<JSONObject> replies = new ArrayList<JSONObject>(
                db.write("message", "", new JSONArray().put(message), cookie));
        replies.addAll(db.write("conversation", "", new JSONArray().put(new JSONObject()
                .put("conversationUri", conversationUri).put("lastMessage", String.valueOf(id))
                .put("numMessages", String.valueOf(count)).put("messageTimestamp", timestamp)), null));
        return replies;
    }

    /** The conversation URIs under "to": a list, or one string. */
    private static List<String> recipients(JSONObject payload) {
        JSONArray to = payload.optJSONArray("to");
        if (to == null) {
            to = new JSONArray().put(payload.optString("to"));
        }
        List<String> recipients = new ArrayList<String>();
        for (int i = 0; i < to.length(); i++) {
            if (!to.optString(i).isEmpty()) {
                recipients.add(to.optString(i));
            }
        }
        return recipients;
    }

    /** The text after the URI's last '/', e.g. "abc" for "bbmpim://conversation/abc". */
    static String lastSegment(String uri) {
        return uri.substring(uri.lastIndexOf('/') + 1);
    }

    /**
     * A file's content type: from its first bytes where they tell it, else from its name's
     * extension; application/octet-stream when neither does.
     */
    static String contentType(File file) {
        String type = null;
        try (InputStream in = new BufferedInputStream(new FileInputStream(file))) {
            type = URLConnection.guessContentTypeFromStream(in);
        } catch (IOException e) {
            type = null;
        }
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        if (type == null && dot >= 0) {
            type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(name.substring(dot + 1).toLowerCase(Locale.US));
        }
        if (type == null) {
            type = URLConnection.guessContentTypeFromName(name);
        }
        return type != null ? type : "application/octet-stream";
    }
}
