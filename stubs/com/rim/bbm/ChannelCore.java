/*
 * Stand-in for the channels part of the native messaging core (com.rim.bbm.BbmCoreService), which
 * is not in this tree. It answers the channel commands and list writes the app sends with the
 * messages its channel screens read, working on the channel lists the core keeps in its
 * CoreDatabase: a created channel is the local user's, a queued post is published in its channel,
 * a comment joins its post, a search query lists the searchable channels it matches, and a
 * subscription marks the channel subscribed. Nothing is canned: every channel, post and comment
 * was sent by the app (or by a test in the app's own message forms).
 */
package com.rim.bbm;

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
     * new URI and belongs to the local user; it is listed among the local channels.
     */
    static List<JSONObject> create(CoreDatabase db, JSONObject payload) throws JSONException {
        JSONObject channel = db.assignKey("channel", CoreDatabase.copy(payload));
        channel.remove("cookie");
        channel.put("isOwner", true).put("ownerUri", BbmCoreService.LOCAL_URI)
                .put("creationTime", String.valueOf(System.currentTimeMillis()));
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
        post.put("timePosted", String.valueOf(System.currentTimeMillis()))
                .put("commentCount", "0").put("likeCount", "0").put("readCount", "0");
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
