/*
 * Stand-in for the part of the native groups service (bbgroups, behind com.rim.bbm.BbmCoreService)
 * that the list-named commands don't cover, which is not in this tree. It makes a new group's
 * general discussion chat, named as the create request says, and answers a comment on a group
 * list, a picture's resize for upload and its share with the answers and elements the app's group
 * screens read, kept in the groups service's CoreDatabase. What the local user writes in a group
 * is signed with the user's own group contact, made from the own profile that the core service
 * holds. Nothing is canned: every chat, comment and picture was sent by the app.
 */
package com.rim.bbm;

import java.io.File;
import java.util.ArrayList;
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
     * groupListDiscuss {groupListUri, message}: the comment, by the local user, joins the list's
     * comments (groupListComment under the list's URI).
     */
    static List<JSONObject> discuss(CoreDatabase groups, CoreDatabase core, JSONObject payload)
            throws JSONException {
        String listUri = payload.optString("groupListUri");
        List<JSONObject> replies = new ArrayList<JSONObject>();
        if (listUri.isEmpty()) {
            return replies;
        }
        replies.addAll(localContact(groups, core));
        replies.addAll(groups.write("groupListComment", listUri, new JSONArray().put(new JSONObject()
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
     * URI) with a new URI that names the group, e.g. bbgroups://groupPicture/1_7 in group 1.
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
