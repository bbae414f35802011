/*
 * Stand-in for the part of the native groups service (bbgroups, behind com.rim.bbm.BbmCoreService)
 * that the list-named commands don't cover, which is not in this tree. It makes a new group's
 * general discussion chat, named as the create request says, and answers a comment on a group
 * list or picture, a picture's resize for upload and its share with the answers and elements the
 * app's group screens read, kept in the groups service's CoreDatabase. What the local user writes
 * in a group is signed with the user's own group contact, made from the own profile that the core
 * service holds. Nothing is canned: every chat, comment and picture was sent by the app.
 */
package com.rim.bbm;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class GroupCore {
    /** The URI of the local user's own contact in the groups service. */
    static final String LOCAL_CONTACT_URI = "bbgroups://groupContact/0";

    private GroupCore() {
    }

    /**
     * groupCreateNew {name, localizedGeneralDiscussionConversationName, ...}: after the group
     * joins the groups (the answers of its list write, given here), its general discussion joins
     * the group conversations (groupConversation with its groupUri, the chat name the app sent and
     * generalDiscussion set), as the group's lobby and chat list read them.
     */
    static List<JSONObject> createNew(CoreDatabase groups, List<JSONObject> created, JSONObject payload)
            throws JSONException {
        List<JSONObject> replies = new ArrayList<JSONObject>(created);
        for (JSONObject reply : created) {
            JSONObject added = reply.optJSONObject("listAdd");
            if (added != null && added.optString("type").equals("group")) {
                replies.addAll(groups.write("groupConversation", "", new JSONArray().put(new JSONObject()
                        .put("groupUri", added.getJSONArray("elements").getJSONObject(0).getString("uri"))
                        .put("name", payload.optString("localizedGeneralDiscussionConversationName"))
                        .put("generalDiscussion", true)), null));
            }
        }
        return replies;
    }

    /**
     * The creator of a group that the list write just added is its admin: the group is marked
     * isAdmin and the local user's group contact joins its members as an admin groupMember.
     */
    static List<JSONObject> makeCreatorAdmin(CoreDatabase groups, CoreDatabase core, List<JSONObject> created)
            throws JSONException {
        List<JSONObject> replies = new ArrayList<JSONObject>(created);
        for (JSONObject reply : created) {
            JSONObject added = reply.optJSONObject("listAdd");
            if (added != null && added.optString("type").equals("group")) {
                String groupUri = added.getJSONArray("elements").getJSONObject(0).getString("uri");
                replies.addAll(groups.write("group", "", new JSONArray().put(new JSONObject()
                        .put("uri", groupUri).put("isAdmin", true)), null));
                replies.addAll(join(groups, core, groupUri, true));
            }
        }
        return replies;
    }

    /** The local user's group contact joins the group's members, as an admin or not. */
    private static List<JSONObject> join(CoreDatabase groups, CoreDatabase core, String groupUri, boolean admin)
            throws JSONException {
        List<JSONObject> replies = new ArrayList<JSONObject>(localContact(groups, core));
        replies.addAll(groups.write("groupMember", groupUri, new JSONArray().put(new JSONObject()
                .put("uri", LOCAL_CONTACT_URI).put("isAdmin", admin)), null));
        return replies;
    }

    /**
     * groupMemberAdminAdd {contactUri, groupUri}: the member becomes an admin of the group; when
     * the member is the local user, the group reports the user as its admin too.
     * groupMemberAdminRemove takes the member's (and so the user's) admin rights away.
     */
    static List<JSONObject> setAdmin(CoreDatabase groups, JSONObject payload, boolean admin) throws JSONException {
        String groupUri = payload.optString("groupUri");
        String contactUri = payload.optString("contactUri");
        List<JSONObject> replies = new ArrayList<JSONObject>();
        if (groups.get("groupMember", groupUri, contactUri) == null) {
            return replies;
        }
        replies.addAll(groups.write("groupMember", groupUri, new JSONArray().put(new JSONObject()
                .put("uri", contactUri).put("isAdmin", admin)), null));
        if (contactUri.equals(LOCAL_CONTACT_URI) && groups.get("group", "", groupUri) != null) {
            replies.addAll(groups.write("group", "", new JSONArray().put(new JSONObject()
                    .put("uri", groupUri).put("isAdmin", admin)), null));
        }
        return replies;
    }

    /**
     * groupMemberRemove {contactUri, groupUri}, groupConversationDelete {conversationUri},
     * groupListDelete {groupListUri} and groupPictureDelete {pictureUri}: the member, chat, list
     * or picture (of the given type, under the given URI) is dropped from its group (the given
     * parent, or the one that holds it).
     */
    static List<JSONObject> drop(CoreDatabase groups, String type, String uri, String parent)
            throws JSONException {
        parent = parent != null ? parent : groups.parentOf(type, uri);
        return parent == null ? new ArrayList<JSONObject>()
                : groups.remove(type, parent, new JSONArray().put(new JSONObject().put("uri", uri)), null);
    }

    /**
     * groupConversationClear {conversationUri}: the chat's messages go; the chat stays, empty, with
     * no latest message.
     */
    static List<JSONObject> clearChat(CoreDatabase groups, JSONObject payload) throws JSONException {
        String chatUri = payload.optString("conversationUri");
        List<JSONObject> replies = new ArrayList<JSONObject>(groups.remove("groupMessage", chatUri,
                new JSONArray(groups.all("groupMessage", chatUri)), null));
        if (groups.get("groupConversation", "", chatUri) != null) {
            replies.addAll(groups.write("groupConversation", "", new JSONArray().put(new JSONObject().put("uri", chatUri)
                    .put("latestMessageId", "").put("latestMessage", "").put("latestTimestamp", "0")), null));
        }
        return replies;
    }

    /**
     * groupPictureFavoriteTagAdd {pictureUri, message} and groupPictureFavoriteTagRemove
     * {pictureUri}: the local user likes the picture or no longer does (its favorite flag); a
     * like's message joins the picture's comments.
     */
    static List<JSONObject> favorite(CoreDatabase groups, CoreDatabase core, JSONObject payload, boolean liked)
            throws JSONException {
        String uri = payload.optString("pictureUri");
        String parent = groups.parentOf("groupPicture", uri);
        List<JSONObject> replies = new ArrayList<JSONObject>();
        if (parent == null) {
            return replies;
        }
        replies.addAll(groups.write("groupPicture", parent, new JSONArray().put(new JSONObject().put("uri", uri)
                .put("favorite", liked)), null));
        if (liked && !payload.optString("message").isEmpty()) {
            replies.addAll(discuss(groups, core, payload, "pictureUri", "groupPictureComment"));
        }
        return replies;
    }

    /**
     * groupListItemDelete {groupListUri, itemId, removeDeletedItem} and groupListItemRestore
     * {groupListUri, itemId}: the item is marked deleted, or no longer; removeDeletedItem drops it.
     */
    static List<JSONObject> deleteListItem(CoreDatabase groups, JSONObject payload, boolean deleted)
            throws JSONException {
        String listUri = payload.optString("groupListUri");
        String itemId = payload.optString("itemId");
        JSONArray item = new JSONArray().put(new JSONObject().put("itemId", itemId).put("isDeleted", deleted));
        if (groups.get("groupListItem", listUri, itemId) == null) {
            return new ArrayList<JSONObject>();
        }
        return payload.optBoolean("removeDeletedItem") ? groups.remove("groupListItem", listUri, item, null)
                : groups.write("groupListItem", listUri, item, null);
    }

    /**
     * groupMemberInvite {groupUri, invitee, inviteeVanityPin, ...}: the invitation waits for the
     * invitee's answer, kept as a new groupInvitationSent of the group.
     */
    static List<JSONObject> invite(CoreDatabase groups, JSONObject payload) throws JSONException {
        if (groups.get("group", "", payload.optString("groupUri")) == null) {
            return new ArrayList<JSONObject>();
        }
        return groups.write("groupInvitationSent", "", new JSONArray().put(new JSONObject()
                .put("groupUri", payload.optString("groupUri")).put("invitee", payload.optString("invitee"))
                .put("inviteeVanityPin", payload.optString("inviteeVanityPin"))
                .put("timestamp", CoreDatabase.now())), null);
    }

    /**
     * groupAdminSetPassword {groupUri, setAdministratorPassword}: an admin sets the password by
     * which other members become admins. The groups service keeps it to itself (the app gets no
     * element of it).
     */
    static List<JSONObject> setAdminPassword(CoreDatabase groups, JSONObject payload) throws JSONException {
        JSONObject group = groups.get("group", "", payload.optString("groupUri"));
        if (group != null && group.optBoolean("isAdmin")) {
            groups.write("adminPassword", "", new JSONArray().put(new JSONObject()
                    .put("id", group.getString("uri"))
                    .put("password", payload.optString("setAdministratorPassword"))), null);
        }
        return new ArrayList<JSONObject>();
    }

    /**
     * groupAdminRequestByPassword {groupUri, password}: answers
     * groupAdminRequestByPasswordResponse, isPasswordAccepted when a password is set for the group
     * and this is it; then the local user becomes the group's admin.
     */
    static List<JSONObject> requestAdminByPassword(CoreDatabase groups, CoreDatabase core, JSONObject payload)
            throws JSONException {
        String groupUri = payload.optString("groupUri");
        JSONObject kept = groups.get("adminPassword", "", groupUri);
        boolean accepted = kept != null && kept.optString("password").equals(payload.optString("password"));
        List<JSONObject> replies = new ArrayList<JSONObject>();
        if (accepted) {
            replies.addAll(join(groups, core, groupUri, true));
            replies.addAll(groups.write("group", "", new JSONArray().put(new JSONObject()
                    .put("uri", groupUri).put("isAdmin", true)), null));
        }
        replies.add(CoreDatabase.message("groupAdminRequestByPasswordResponse", new JSONObject()
                .put("groupUri", groupUri).put("isPasswordAccepted", accepted)));
        return replies;
    }

    /**
     * groupInvitationResponse {invitationId, responseType}: Accept joins the group the invitation
     * names (a group of that name, with its general discussion, the inviter as its admin and the
     * local user as a member); any response drops the invitation.
     */
    static List<JSONObject> respondToInvitation(CoreDatabase groups, CoreDatabase core, JSONObject payload)
            throws JSONException {
        List<JSONObject> replies = new ArrayList<JSONObject>();
        JSONObject invitation = groups.get("groupInvitation", "", payload.optString("invitationId"));
        if (invitation == null) {
            return replies;
        }
        if (payload.optString("responseType").equals("Accept")) {
            List<JSONObject> group = groups.write("group", "", new JSONArray().put(new JSONObject()
                    .put("name", invitation.optString("groupName"))
                    .put("description", invitation.optString("groupDescription"))
                    .put("groupUniqueName", invitation.optString("groupUniqueName"))
                    .put("isProtected", invitation.optBoolean("groupIsProtected"))
                    .put("isAdmin", false)), null);
            String groupUri = group.get(0).getJSONObject("listAdd").getJSONArray("elements")
                    .getJSONObject(0).getString("uri");
            replies.addAll(createNew(groups, group, new JSONObject()));
            String inviter = groups.assignKey("groupContact", new JSONObject()).getString("uri");
            replies.addAll(groups.write("groupContact", "", new JSONArray().put(new JSONObject().put("uri", inviter)
                    .put("displayName", invitation.optString("inviterDisplayName"))
                    .put("pin", invitation.optString("inviterPin"))), null));
            replies.addAll(groups.write("groupMember", groupUri, new JSONArray().put(new JSONObject()
                    .put("uri", inviter).put("isAdmin", true)), null));
            replies.addAll(join(groups, core, groupUri, false));
        }
        replies.addAll(groups.remove("groupInvitation", "", new JSONArray().put(invitation), null));
        return replies;
    }

    /**
     * groupQRCodeGet {groupUri}: answers groupQRCodeGetResponse with the group's invitation code,
     * made from the group's URI and the local user's pin, as the QR code's text, in Base64 and as
     * an invitation link.
     */
    static List<JSONObject> qrCode(CoreDatabase groups, CoreDatabase core, JSONObject payload)
            throws JSONException {
        String groupUri = payload.optString("groupUri");
        List<JSONObject> replies = new ArrayList<JSONObject>();
        if (groups.get("group", "", groupUri) == null) {
            return replies;
        }
        JSONObject user = core.get("user", "", BbmCoreService.LOCAL_URI);
        String code = Base64.getEncoder().encodeToString((groupUri + "|" + (user == null ? "" : user.optString("pin")))
                .getBytes(StandardCharsets.UTF_8));
        replies.add(CoreDatabase.message("groupQRCodeGetResponse", new JSONObject().put("groupUri", groupUri)
                .put("qrcode", code).put("base64Code", code).put("inviteUrl", "bbgroups:" + code)));
        return replies;
    }

    /**
     * groupConversationOptionsEdit {conversationUri, keepMessagesFor}: the group chat keeps its
     * messages for that period.
     */
    static List<JSONObject> conversationOptions(CoreDatabase groups, JSONObject payload) throws JSONException {
        String uri = payload.optString("conversationUri");
        if (groups.get("groupConversation", "", uri) == null) {
            return new ArrayList<JSONObject>();
        }
        return groups.write("groupConversation", "", new JSONArray().put(new JSONObject().put("uri", uri)
                .put("keepMessagesFor", payload.optString("keepMessagesFor"))), null);
    }

    /**
     * After groupListItemCreateNew adds an item (the answers of its list write, given here), the
     * list names it as its latest item (latestItemId, latestItemTimestamp), as the lobby reads it.
     */
    static List<JSONObject> listItemCreated(CoreDatabase groups, List<JSONObject> created, JSONObject payload)
            throws JSONException {
        List<JSONObject> replies = new ArrayList<JSONObject>(created);
        String listUri = payload.optString("groupListUri");
        String groupUri = groups.parentOf("groupList", listUri);
        for (JSONObject reply : created) {
            JSONObject added = reply.optJSONObject("listAdd");
            if (added != null && groupUri != null) {
                replies.addAll(groups.write("groupList", groupUri, new JSONArray().put(new JSONObject()
                        .put("uri", listUri)
                        .put("latestItemId", added.getJSONArray("elements").getJSONObject(0).getString("itemId"))
                        .put("latestItemTimestamp", CoreDatabase.now())), null));
            }
        }
        return replies;
    }

    /**
     * A requestListAdd, requestListChange or requestListRemove of a group's calendar appointments
     * (the group's URI as its id): the appointments are written, and the group's upcoming events
     * (groupEventsUpcoming) follow them: an appointment that has not ended is one, others are not.
     */
    static List<JSONObject> appointments(CoreDatabase groups, String name, JSONObject payload)
            throws JSONException {
        String groupUri = payload.optString("id");
        JSONArray elements = payload.optJSONArray("elements");
        elements = elements != null ? elements : new JSONArray();
        boolean remove = name.equals("requestListRemove");
        List<JSONObject> replies = remove
                ? groups.remove("groupCalendarAppointment", groupUri, elements, payload.optString("cookie"))
                : groups.write("groupCalendarAppointment", groupUri, elements, payload.optString("cookie"));
        JSONArray upcoming = new JSONArray();
        JSONArray past = new JSONArray();
        for (JSONObject reply : replies) {
            JSONObject written = reply.optJSONObject(reply.keys().next());
            JSONArray changed = written.getJSONArray("elements");
            for (int i = 0; i < changed.length(); i++) {
                String uri = changed.getJSONObject(i).getString("uri");
                JSONObject appointment = groups.get("groupCalendarAppointment", groupUri, uri);
                if (appointment == null || appointment.optLong("end") < Long.parseLong(CoreDatabase.now())) {
                    past.put(new JSONObject().put("uri", uri));
                } else {
                    JSONObject event = new JSONObject().put("uri", uri).put("isUnread", false)
                            .put("recurring", appointment.has("recurrence"));
                    for (String field : new String[] {"subject", "start", "end", "location", "allDayEvent",
                            "parentUri", "recurrenceId"}) {
                        event.putOpt(field, appointment.opt(field));
                    }
                    upcoming.put(event);
                }
            }
        }
        replies = new ArrayList<JSONObject>(replies);
        replies.addAll(groups.write("groupEventsUpcoming", groupUri, upcoming, null));
        replies.addAll(groups.remove("groupEventsUpcoming", groupUri, past, null));
        return replies;
    }

    /**
     * groupMessageSend {conversationMessagesUri, message} and groupStickerSend
     * {conversationMessagesUri, stickerId, alternativeText}: the message or sticker, the local
     * user's and sent now, joins the chat's messages (groupMessage under the chat's URI) and is the chat's latest
     * (latestMessageId, latestMessage, latestTimestamp), as the group's lobby reads it.
     */
    static List<JSONObject> sendMessage(CoreDatabase groups, CoreDatabase core, JSONObject payload)
            throws JSONException {
        String chatUri = payload.optString("conversationMessagesUri");
        List<JSONObject> replies = new ArrayList<JSONObject>(localContact(groups, core));
        List<JSONObject> sent = groups.write("groupMessage", chatUri,
                new JSONArray().put(new JSONObject().put("message", payload.optString("message",
                        payload.optString("alternativeText"))).putOpt("stickerId", payload.opt("stickerId"))
                        .put("type", payload.has("stickerId") ? "Sticker" : "Text")
                        .put("senderUri", LOCAL_CONTACT_URI).put("incoming", false)
                        .put("timestamp", CoreDatabase.now())), payload.optString("cookie"));
        replies.addAll(sent);
        if (!sent.isEmpty() && groups.get("groupConversation", "", chatUri) != null) {
            replies.addAll(groups.write("groupConversation", "", new JSONArray().put(new JSONObject().put("uri", chatUri)
                    .put("latestMessageId", sent.get(0).getJSONObject("listAdd").getJSONArray("elements")
                            .getJSONObject(0).getString("messageId"))
                    .put("latestMessage", payload.optString("message")).put("latestTimestamp", CoreDatabase.now())), null));
        }
        return replies;
    }

    /**
     * groupListDiscuss {groupListUri, message} and groupPictureCommentAdd {pictureUri, message}:
     * the comment, by the local user and sent now, joins the list's or the picture's comments
     * (the given type, groupListComment or groupPictureComment, under the URI in the given field).
     */
    static List<JSONObject> discuss(CoreDatabase groups, CoreDatabase core, JSONObject payload,
            String uriField, String type) throws JSONException {
        String listUri = payload.optString(uriField);
        List<JSONObject> replies = new ArrayList<JSONObject>();
        if (listUri.isEmpty()) {
            return replies;
        }
        replies.addAll(localContact(groups, core));
        replies.addAll(groups.write(type, listUri, new JSONArray().put(new JSONObject()
                .put("message", payload.optString("message")).put("senderUri", LOCAL_CONTACT_URI)
                .put("timestamp", CoreDatabase.now())), payload.optString("cookie")));
        return replies;
    }

    /**
     * groupPictureResizeForUpload {groupUri, picturePath, tempDir}: answers
     * groupPictureResizeForUploadResponse with the picture's path and a status: Succeeded for a
     * readable image, which serves as its own thumbnail (the stand-in does not scale it), else
     * FailedFileDoesNotExist, FailedFileAccessError or FailedWrongPictureType.
     */
    static List<JSONObject> resizeForUpload(JSONObject payload) throws JSONException {
        String path = payload.optString("picturePath");
        File picture = new File(path);
        String status = !picture.isFile() ? "FailedFileDoesNotExist"
                : !picture.canRead() ? "FailedFileAccessError"
                : !ChatCore.contentType(picture).startsWith("image/") ? "FailedWrongPictureType" : "Succeeded";
        JSONObject response = new JSONObject().put("groupUri", payload.optString("groupUri"))
                .put("picturePath", path).put("status", status);
        if (status.equals("Succeeded")) {
            response.put("picturePathThumbnail", path);
        }
        List<JSONObject> replies = new ArrayList<JSONObject>();
        replies.add(CoreDatabase.message("groupPictureResizeForUploadResponse", response));
        return replies;
    }

    /**
     * groupPictureShare {groupUri, picturePath, picturePathThumbnail, caption, conversationUri}:
     * the picture, the local user's, joins the group's pictures (groupPicture under the group's
     * URI) with a new URI that names the group, e.g. bbgroups://groupPicture/1_7 in group 1; shared
     * in a chat, it joins that chat's messages as a Photo message.
     */
    static List<JSONObject> share(CoreDatabase groups, CoreDatabase core, JSONObject payload)
            throws JSONException {
        String path = payload.optString("picturePath");
        String groupUri = payload.optString("groupUri");
        // A picture's URI names its group: the group's id, '_' and the picture's own number.
        String number = groups.assignKey("groupPicture", new JSONObject()).getString("uri");
        String uri = number.substring(0, number.lastIndexOf('/') + 1)
                + groupUri.substring(groupUri.lastIndexOf('/') + 1) + "_" + number.substring(number.lastIndexOf('/') + 1);
        List<JSONObject> replies = new ArrayList<JSONObject>(localContact(groups, core));
        replies.addAll(groups.write("groupPicture", groupUri, new JSONArray().put(new JSONObject()
                .put("uri", uri).put("picturePathFullsize", path)
                .put("picturePathThumbnail", payload.optString("picturePathThumbnail", path))
                .put("caption", payload.optString("caption"))
                .put("conversationUri", payload.optString("conversationUri"))
                .put("groupContactUri", LOCAL_CONTACT_URI).put("timestamp", CoreDatabase.now())),
                payload.optString("cookie")));
        String chatUri = payload.optString("conversationUri");
        if (groups.get("groupConversation", "", chatUri) != null) {
            replies.addAll(groups.write("groupMessage", chatUri, new JSONArray().put(new JSONObject()
                    .put("type", "Photo").put("pictureUri", uri).put("message", payload.optString("caption"))
                    .put("senderUri", LOCAL_CONTACT_URI).put("incoming", false)
                    .put("timestamp", CoreDatabase.now())), null));
        }
        return replies;
    }

    /**
     * Keeps the local user's group contact in step with the own profile (display name and pin);
     * answers only when it is new or changed.
     */
    private static List<JSONObject> localContact(CoreDatabase groups, CoreDatabase core)
            throws JSONException {
        JSONObject user = core.get("user", "", BbmCoreService.LOCAL_URI);
        JSONObject contact = new JSONObject().put("uri", LOCAL_CONTACT_URI)
                .put("displayName", user == null ? "" : user.optString("displayName"))
                .put("pin", user == null ? "" : user.optString("pin"));
        JSONObject stored = groups.get("groupContact", "", LOCAL_CONTACT_URI);
        if (stored != null && stored.optString("displayName").equals(contact.optString("displayName"))
                && stored.optString("pin").equals(contact.optString("pin"))) {
            return new ArrayList<JSONObject>();
        }
        return groups.write("groupContact", "", new JSONArray().put(contact), null);
    }
}
