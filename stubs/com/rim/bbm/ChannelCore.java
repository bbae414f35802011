/*
 * Stand-in for the channels part of the native messaging core (com.rim.bbm.BbmCoreService), which
 * is not in this tree. It answers the channel commands and list writes the app sends with the
 * messages its channel screens read, working on the channel lists the core keeps in its
 * CoreDatabase: a created channel is the local user's, a queued post is published in its channel,
 * a comment joins its post, a search query lists the searchable channels it matches, a
 * subscription marks the channel subscribed (and leaving it, no longer), a report marks the
 * channel, a like or a report marks its post, and an invitation to a channel reaches the invitees' chats. A channel's stats are counted from its posts and
 * subscribers. With the channels it also answers the commands of the feed and profile that the
 * channel jobs reach: a share to the feed, a move of contacts to another category and a custom
 * PIN, which stays refused unless the user holds the custom PIN entitlement (a purchase, which
 * nothing here makes; only a test's own call sets it). Nothing is canned: every channel, post and
 * comment was sent by the app (or by a test in the app's own message forms).
 */
package com.rim.bbm;

import android.graphics.BitmapFactory;

import java.io.File;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class ChannelCore {
    private ChannelCore() {
    }

    /**
     * channelCreate {categoryId, displayName, ...}: the channel, with its fields as sent, gets a
     * new URI and belongs to the local user, created (status Created); it is listed among the
     * local channels.
     */
    static List<JSONObject> create(CoreDatabase db, JSONObject payload) throws JSONException {
        JSONObject channel = db.assignKey("channel", CoreDatabase.copy(payload));
        channel.remove("cookie");
        channel.put("isOwner", true).put("ownerUri", BbmCoreService.LOCAL_URI)
                .put("creationTime", String.valueOf(System.currentTimeMillis()))
                .put("status", "Created");
        List<JSONObject> replies = new ArrayList<JSONObject>(
                db.write("channel", "", new JSONArray().put(channel), payload.optString("cookie")));
        replies.addAll(db.write("localChannel", "",
                new JSONArray().put(new JSONObject().put("uri", channel.getString("uri"))), null));
        return replies;
    }

    /**
     * channelSubscribe {channelUri, cookie}: a known channel of another user becomes subscribed
     * and listed among the local channels; otherwise channelSubscribeError names the reason under
     * the request's cookie.
     */
    static List<JSONObject> subscribe(CoreDatabase db, JSONObject payload) throws JSONException {
        String uri = payload.optString("channelUri");
        String cookie = payload.optString("cookie");
        JSONObject channel = db.get("channel", "", uri);
        String error = channel == null ? "ChannelNotFound"
                : channel.optBoolean("isOwner") || channel.optBoolean("isSubscriber")
                        ? "Alreadysubscribed" : null;
        List<JSONObject> replies = new ArrayList<JSONObject>();
        if (error != null) {
            replies.add(CoreDatabase.message("channelSubscribeError",
                    CoreDatabase.header("channel", "", cookie).put("channelUri", uri).put("error", error)));
            return replies;
        }
        replies.addAll(db.write("channel", "",
                new JSONArray().put(new JSONObject().put("uri", uri).put("isSubscriber", true)), cookie));
        replies.addAll(db.write("localChannel", "",
                new JSONArray().put(new JSONObject().put("uri", uri)), null));
        return replies;
    }

    /**
     * channelUnsubscribe {channelUri, cookie}: a subscribed channel is no longer subscribed and
     * leaves the local channels, whose listRemove carries the request's cookie; otherwise
     * channelUnsubscribeError (AlreadyUnsubscribed) under the cookie.
     */
    static List<JSONObject> unsubscribe(CoreDatabase db, JSONObject payload) throws JSONException {
        String uri = payload.optString("channelUri");
        String cookie = payload.optString("cookie");
        JSONObject channel = db.get("channel", "", uri);
        List<JSONObject> replies = new ArrayList<JSONObject>();
        if (channel == null || !channel.optBoolean("isSubscriber")) {
            replies.add(CoreDatabase.message("channelUnsubscribeError", CoreDatabase.header("channel", "", cookie)
                    .put("channelUri", uri).put("error", "AlreadyUnsubscribed")));
            return replies;
        }
        replies.addAll(db.write("channel", "",
                new JSONArray().put(new JSONObject().put("uri", uri).put("isSubscriber", false)), null));
        replies.addAll(db.remove("localChannel", "",
                new JSONArray().put(new JSONObject().put("uri", uri)), cookie));
        return replies;
    }

    /**
     * channelInvitationSend {channelUri, to, inviteMessage}: each user under "to" gets a pending
     * outgoing channelInvitation, and the chat with that user an outgoing ChannelInvitation
     * message, with the invite message as its text, that names it by channelInvitationId.
     */
    static List<JSONObject> invite(CoreDatabase db, JSONObject payload) throws JSONException {
        JSONArray to = payload.optJSONArray("to");
        List<JSONObject> replies = new ArrayList<JSONObject>();
        for (int i = 0; to != null && i < to.length(); i++) {
            JSONObject invitation = db.assignKey("channelInvitation", new JSONObject()
                    .put("channelUri", payload.optString("channelUri")).put("userUri", to.getString(i))
                    .put("inviteMessage", payload.optString("inviteMessage")).put("incoming", false)
                    .put("status", "Pending").put("timestamp", CoreDatabase.now()));
            replies.addAll(db.write("channelInvitation", "", new JSONArray().put(invitation), null));
            replies.addAll(ChatCore.send(db, "channelInvitationMessage", new JSONObject().put("to", to.getString(i))
                    .put("text", payload.optString("inviteMessage"))
                    .put("channelInvitationId", invitation.getString("id"))));
        }
        return replies;
    }

    /** flagChannel and unflagChannel {uri}: the user's report of a channel, made or withdrawn. */
    static List<JSONObject> flagChannel(CoreDatabase db, String name, JSONObject payload) throws JSONException {
        if (db.get("channel", "", payload.optString("uri")) == null) {
            return new ArrayList<JSONObject>();
        }
        return db.write("channel", "", new JSONArray().put(new JSONObject()
                .put("uri", payload.optString("uri")).put("flagged", name.equals("flagChannel"))), null);
    }

    /**
     * channelMarkPostAsHyped {channelUri, postId, hype}: the post of the channel is liked (or no
     * longer), its likeCount counting the change; flagChannelPost and unflagChannelPost
     * {channelUri, id} mark the post reported by the user or withdraw the report; the post's list
     * hears of it as a sparseChange. A post the core does not hold changes nothing.
     */
    static List<JSONObject> changePost(CoreDatabase db, String name, JSONObject payload) throws JSONException {
        String channelUri = payload.optString("channelUri");
        String id = payload.has("postId") ? payload.optString("postId") : payload.optString("id");
        JSONObject post = db.get("channelPost", channelUri, id);
        if (post == null) {
            return new ArrayList<JSONObject>();
        }
        JSONObject change = new JSONObject().put("id", id);
        if (name.equals("channelMarkPostAsHyped")) {
            boolean hype = payload.optBoolean("hype");
            int likes = post.optString("likeCount").isEmpty() ? 0 : Integer.parseInt(post.optString("likeCount"));
            change.put("hyped", hype).put("likeCount", String.valueOf(
                    likes + (hype == post.optBoolean("hyped") ? 0 : hype ? 1 : -1)));
        } else {
            change.put("flagged", name.equals("flagChannelPost"));
        }
        db.write("channelPost", channelUri, new JSONArray().put(change), null);
        // The app's sparse lists hear of a changed element as a sparseChange.
        List<JSONObject> replies = new ArrayList<JSONObject>();
        replies.add(CoreDatabase.message("sparseChange", CoreDatabase.header("channelPost", channelUri, null)
                .put("elements", new JSONArray().put(db.get("channelPost", channelUri, id)))));
        return replies;
    }

    /**
     * After a requestListAdd, given its answers: a queued pendingPost is published as a post of
     * its channel when the channel is the local user's, and leaves the queue; a channelSearchQuery
     * {query, searchId} fills the searchedChannel list of its searchId with the searchable
     * channels whose name or description holds the query, ignoring case.
     */
    static List<JSONObject> listAdded(CoreDatabase db, String type, List<JSONObject> written)
            throws JSONException {
        List<JSONObject> replies = new ArrayList<JSONObject>(written);
        for (JSONObject reply : written) {
            JSONObject list = reply.has("listAdd") ? reply.optJSONObject("listAdd")
                    : reply.optJSONObject("listChange");
            JSONArray elements = list == null ? new JSONArray() : list.optJSONArray("elements");
            for (int i = 0; elements != null && i < elements.length(); i++) {
                JSONObject element = elements.optJSONObject(i);
                if (type.equals("pendingPost")) {
                    replies.addAll(publish(db, element));
                } else if (type.equals("channelSearchQuery")) {
                    search(db, element);
                }
            }
        }
        return replies;
    }

    /**
     * Publishes a queued post of an owned channel: the post gets an id, its picture (imagePath)
     * becomes its one image (url, width, height, type as read from the file) and answers the
     * postImage lookup the app makes for it, and the post is kept under the post list by
     * channelUri|id as well as among the channel's posts.
     */
    private static List<JSONObject> publish(CoreDatabase db, JSONObject pending) throws JSONException {
        String channelUri = pending.optString("channelUri");
        JSONObject channel = db.get("channel", "", channelUri);
        List<JSONObject> replies = new ArrayList<JSONObject>();
        if (channel == null || !channel.optBoolean("isOwner")) {
            return replies;
        }
        JSONObject post = CoreDatabase.copy(pending);
        post.remove("id");
        post.remove("imageHash");
        post.remove("imagePath");
        post.put("timePosted", String.valueOf(System.currentTimeMillis()))
                .put("commentCount", "0").put("likeCount", "0").put("readCount", "0");
        post = db.assignKey("channelPost", post);
        String imagePath = pending.optString("imagePath");
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imagePath, bounds);
        if (!imagePath.isEmpty() && bounds.outWidth > 0) {
            String url = "file://" + new File(imagePath).getAbsolutePath();
            post.put("images", new JSONArray().put(new JSONObject().put("url", url)
                    .put("width", bounds.outWidth).put("height", bounds.outHeight)
                    .put("type", bounds.outMimeType != null ? bounds.outMimeType
                            : URLConnection.guessContentTypeFromName(imagePath))));
            // The app looks the image up by {channelUri, postId, url} with its keys in order.
            JSONObject imageId = new JSONObject().put("channelUri", channelUri)
                    .put("postId", post.getString("id")).put("url", url);
            replies.addAll(db.write("postImage", "", new JSONArray().put(new JSONObject()
                    .put("imageId", imageId).put("url", url)), null));
        }
        db.write("post", "", new JSONArray().put(post), null);
        replies.addAll(announce(db, "channelPost", channelUri, post, null));
        replies.addAll(db.remove("pendingPost", "", new JSONArray().put(pending), null));
        return replies;
    }

    private static void search(CoreDatabase db, JSONObject query) throws JSONException {
        String text = query.optString("query").toLowerCase(Locale.US);
        JSONArray found = new JSONArray();
        for (JSONObject channel : db.all("channel", "")) {
            String name = channel.optString("displayName").toLowerCase(Locale.US);
            String description = channel.optString("description").toLowerCase(Locale.US);
            if (channel.optBoolean("searchable") && !text.isEmpty()
                    && (name.contains(text) || description.contains(text))) {
                found.put(new JSONObject().put("id", channel.getString("uri"))
                        .put("uri", channel.getString("uri")));
            }
        }
        db.write("searchedChannel", query.optString("searchId"), found, null);
    }

    /**
     * postChannelComment {channelUri, postId, content, cookie, parentId}: the comment, by the
     * local user, joins the comments of its post, which the app keeps under "channelUri postId".
     * The answer carries the request's cookie. A post the core does not hold gets no comment and
     * no answer.
     */
    static List<JSONObject> comment(CoreDatabase db, JSONObject payload) throws JSONException {
        String channelUri = payload.optString("channelUri");
        String postId = payload.optString("postId");
        JSONObject channel = db.get("channel", "", channelUri);
        if (channel == null || db.get("channelPost", channelUri, postId) == null) {
            return new ArrayList<JSONObject>();
        }
        JSONObject user = db.get("user", "", BbmCoreService.LOCAL_URI);
        JSONObject comment = new JSONObject().put("channelUri", channelUri).put("postId", postId)
                .put("content", payload.optString("content"))
                .put("userUri", BbmCoreService.LOCAL_URI)
                .put("displayName", user == null ? "" : user.optString("displayName"))
                .put("byOwner", channel.optBoolean("isOwner"))
                .put("timePosted", String.valueOf(System.currentTimeMillis()));
        if (payload.has("parentId")) {
            comment.put("parentId", payload.optString("parentId"));
        }
        return announce(db, "channelPostComment", channelUri + " " + postId, comment,
                payload.optString("cookie"));
    }

    /**
     * requestListElements of channelStats, each row's id {timeRange, channelUri}: the channel's
     * counts as the core holds them, its posts and its subscribers (whatever the time range).
     */
    static List<JSONObject> stats(CoreDatabase db, JSONObject payload) throws JSONException {
        JSONArray rows = payload.optJSONArray("elements");
        List<JSONObject> found = new ArrayList<JSONObject>();
        for (int i = 0; rows != null && i < rows.length(); i++) {
            JSONObject id = rows.getJSONObject(i).optJSONObject("id");
            String channelUri = id == null ? "" : id.optString("channelUri");
            if (db.get("channel", "", channelUri) != null) {
                // The app keys the stats by the id's canonical text, its keys in order.
                found.add(new JSONObject().put("id", new JSONObject().put("channelUri", channelUri)
                                .put("timeRange", id.optString("timeRange")))
                        .put("postCount", String.valueOf(db.all("channelPost", channelUri).size()))
                        .put("subscriberCount", String.valueOf(
                                db.all("searchedChannelSubscriber", channelUri).size())));
            }
        }
        return db.read("listElements", "channelStats", payload.optString("id"),
                payload.optString("cookie"), found);
    }

    /**
     * requestChangeCategory {contacts, newCategoryId}: each contact leaves the category it was
     * filed under and joins the new one's categoryContents.
     */
    static List<JSONObject> changeCategory(CoreDatabase db, JSONObject payload) throws JSONException {
        JSONArray contacts = payload.optJSONArray("contacts");
        String newCategory = payload.optString("newCategoryId");
        JSONArray moved = new JSONArray();
        for (int i = 0; contacts != null && i < contacts.length(); i++) {
            moved.put(new JSONObject().put("userUri", contacts.getString(i)));
        }
        List<JSONObject> replies = new ArrayList<JSONObject>();
        for (JSONObject category : db.all("category", "")) {
            String id = category.optString("id");
            if (!id.equals(newCategory)) {
                replies.addAll(db.remove("categoryContents", id, moved, null));
            }
        }
        replies.addAll(db.write("categoryContents", newCategory, moved, null));
        return replies;
    }

    /**
     * setVanityPin {vanityPin}: answered by setVanityPinResult. Without the vanityPinEntitlement
     * global's state Entitled the PIN is Refused; a PIN another user holds is Used; otherwise it
     * becomes the local user's vanityPin (Success).
     */
    static List<JSONObject> setVanityPin(CoreDatabase db, JSONObject payload) throws JSONException {
        String pin = payload.optString("vanityPin");
        JSONObject entitlement = db.get("global", "", "vanityPinEntitlement");
        JSONObject value = entitlement == null ? null : entitlement.optJSONObject("value");
        String result = value != null && value.optString("state").equals("Entitled") ? "Success" : "Refused";
        for (JSONObject user : db.all("user", "")) {
            if (result.equals("Success") && !user.optString("uri").equals(BbmCoreService.LOCAL_URI)
                    && user.optString("vanityPin").equalsIgnoreCase(pin)) {
                result = "Used";
            }
        }
        List<JSONObject> replies = new ArrayList<JSONObject>();
        if (result.equals("Success")) {
            replies.addAll(db.write("user", "", new JSONArray().put(new JSONObject()
                    .put("uri", BbmCoreService.LOCAL_URI).put("vanityPin", pin)), null));
        }
        replies.add(CoreDatabase.message("setVanityPinResult",
                new JSONObject().put("result", result).put("vanityPin", pin)));
        return replies;
    }

    /**
     * personalMessageBroadcast {text} (share to the feed): the text becomes the local user's
     * personal message, and a PersonalMessage recent update of the local user, which is what
     * contacts' feeds show, records the change.
     */
    static List<JSONObject> broadcast(CoreDatabase db, JSONObject payload) throws JSONException {
        String text = payload.optString("text");
        JSONObject user = db.get("user", "", BbmCoreService.LOCAL_URI);
        JSONObject update = new JSONObject().put("userUri", BbmCoreService.LOCAL_URI)
                .put("type", "PersonalMessage").put("newData", text)
                .put("oldData", user == null ? "" : user.optString("personalMessage"))
                .put("timestamp", CoreDatabase.now()).put("read", false);
        List<JSONObject> replies = new ArrayList<JSONObject>(db.write("user", "", new JSONArray()
                .put(new JSONObject().put("uri", BbmCoreService.LOCAL_URI).put("personalMessage", text)),
                null));
        replies.addAll(db.write("recentUpdate", "", new JSONArray().put(update), null));
        return replies;
    }

    /**
     * Stores a new element of a list the app reads sparsely and tells the app as it tells a read
     * range: sparseElements naming the one element's key, then its sparseChunk.
     */
    private static List<JSONObject> announce(CoreDatabase db, String type, String parent,
            JSONObject element, String cookie) throws JSONException {
        element = db.assignKey(type, element);
        db.write(type, parent, new JSONArray().put(element), null);
        String key = CoreDatabase.keyOf(type, element);
        List<JSONObject> replies = new ArrayList<JSONObject>();
        replies.add(CoreDatabase.message("sparseElements", CoreDatabase.header(type, parent, cookie)
                .put("estimatedTotal", db.all(type, parent).size()).put("minId", key).put("maxId", key)));
        replies.add(CoreDatabase.message("sparseChunk", CoreDatabase.header(type, parent, null)
                .put("elements", new JSONArray().put(CoreDatabase.copy(element))).put("last", true)));
        return replies;
    }
}
