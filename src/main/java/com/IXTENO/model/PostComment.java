/*
 * Holds one comment as a mutable store element: readJson updates it in place from JSON, copy
 * duplicates it, and setState/getState keep a TriState tag that readJson never sets. getId() is
 * built from three fields, so changing channelUri, postId or id changes the id. equals and
 * hashCode both treat avatars by their string form and cover every field, the tag included.
 */
package com.IXTENO.model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import com.IXTENO.d.store.Element;
import com.IXTENO.util.TriState;

/**
 * Store element for one comment on a channel post (type "comment"), keyed by channel, post and
 * comment id: getId() gives "channelUri|postId|id", the row form the comment cache requests.
 */
public class PostComment implements Element {
    public String channelUri = "";
    public String postId = "";
    public String id = "";
    public String userUri = "";
    public String displayName = "";
    public String content = "";
    public boolean byOwner = false;
    /**
     * Starts as the shared immutable empty list, so adding to it before readJson has set avatars
     * throws UnsupportedOperationException.
     */
    public List<JSONObject> avatars = Collections.<JSONObject>emptyList();
    public long timePosted = 0;
    public long timeUpdated = 0;
    public long commentCount = 0;
    public long flagCount = 0;
    public boolean flagged = false;
    public boolean isBlocked = false;
    public TriState triState = TriState.MAYBE;

    public PostComment() {
    }

    private PostComment(final PostComment other) {
        channelUri = other.channelUri;
        postId = other.postId;
        id = other.id;
        userUri = other.userUri;
        displayName = other.displayName;
        content = other.content;
        byOwner = other.byOwner;
        // Only the reference is copied: the copy and the original share one list, so changes to
        // its contents show in both.
        avatars = other.avatars;
        timePosted = other.timePosted;
        timeUpdated = other.timeUpdated;
        commentCount = other.commentCount;
        flagCount = other.flagCount;
        flagged = other.flagged;
        isBlocked = other.isBlocked;
        triState = other.triState;
    }

    @Override
    public final String getId() {
        // Parts are joined as they are: channelUri "ch", postId "p1" and id "7" give "ch|p1|7". A
        // '|' inside a part is not escaped, so such ids cannot always be split back into their
        // parts.
        return channelUri + "|" + postId + "|" + id;
    }

    /**
     * A partial update: keys missing from the JSON keep their current values. Numbers may come as
     * decimal strings; an empty string gives 0.
     */
    @Override
    public final void readJson(final JSONObject json) {
        channelUri = json.optString("channelUri", channelUri);
        postId = json.optString("postId", postId);
        id = json.optString("id", id);
        userUri = json.optString("userUri", userUri);
        displayName = json.optString("displayName", displayName);
        content = json.optString("content", content);
        byOwner = json.optBoolean("byOwner", byOwner);
        // A present key always replaces the list; if its value is not an array, optJSONArray
        // returns null and the list becomes empty.
        avatars = json.has("avatars") ? objects(json.optJSONArray("avatars")) : avatars;
        // Each long is read as text: a missing key keeps the old value, an empty string gives 0,
        // "1500" gives 1500, and text like "1.5" makes Long.parseLong throw NumberFormatException,
        // leaving this and the fields after it unchanged.
        timePosted = json.has("timePosted") ? json.optString("timePosted", "").isEmpty() ? 0 : Long.parseLong(json.optString("timePosted", "")) : timePosted;
        timeUpdated = json.has("timeUpdated") ? json.optString("timeUpdated", "").isEmpty() ? 0 : Long.parseLong(json.optString("timeUpdated", "")) : timeUpdated;
        commentCount = json.has("commentCount") ? json.optString("commentCount", "").isEmpty() ? 0 : Long.parseLong(json.optString("commentCount", "")) : commentCount;
        flagCount = json.has("flagCount") ? json.optString("flagCount", "").isEmpty() ? 0 : Long.parseLong(json.optString("flagCount", "")) : flagCount;
        flagged = json.optBoolean("flagged", flagged);
        isBlocked = json.optBoolean("isBlocked", isBlocked);
    }

    @Override
    public final Element copy() {
        return new PostComment(this);
    }

    @Override
    public final void setState(final TriState state) {
        // readJson never sets this; it also takes part in equals and hashCode.
        this.triState = state;
    }

    @Override
    public final TriState getState() {
        return triState;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + (channelUri == null ? 0 : channelUri.hashCode());
        result = prime * result + (postId == null ? 0 : postId.hashCode());
        result = prime * result + (id == null ? 0 : id.hashCode());
        result = prime * result + (userUri == null ? 0 : userUri.hashCode());
        result = prime * result + (displayName == null ? 0 : displayName.hashCode());
        result = prime * result + (content == null ? 0 : content.hashCode());
        result = prime * result + (byOwner ? 1231 : 1237);
        // Hashes the list's text, matching equals, which compares String.valueOf of both lists; a
        // null list adds 0 and equals only a null list.
        result = prime * result + (avatars == null ? 0 : avatars.toString().hashCode());
        // The casts keep only the low 32 bits, so 4294967297 and 1 add the same; equals compares
        // the full longs.
        result = prime * result + (int)timePosted;
        result = prime * result + (int)timeUpdated;
        result = prime * result + (int)commentCount;
        result = prime * result + (int)flagCount;
        result = prime * result + (flagged ? 1231 : 1237);
        result = prime * result + (isBlocked ? 1231 : 1237);
        result = prime * result + (triState == null ? 0 : triState.hashCode());
        return result;
    }

    @Override
    public boolean equals(final Object obj) {
        if (this == obj)
            return true;
        if (obj == null || getClass() != obj.getClass())
            return false;
        final PostComment other = (PostComment)obj;
        // Compares each field hashCode uses, in the same form, so equal comments hash alike.
        return eq(channelUri, other.channelUri)
                && eq(postId, other.postId)
                && eq(id, other.id)
                && eq(userUri, other.userUri)
                && eq(displayName, other.displayName)
                && eq(content, other.content)
                && byOwner == other.byOwner
                && String.valueOf(avatars).equals(String.valueOf(other.avatars))
                && timePosted == other.timePosted
                && timeUpdated == other.timeUpdated
                && commentCount == other.commentCount
                && flagCount == other.flagCount
                && flagged == other.flagged
                && isBlocked == other.isBlocked
                && triState == other.triState;
    }

    private static boolean eq(final Object a, final Object b) {
        return a == null ? b == null : a.equals(b);
    }

    /**
     * The objects of a JSON array, in order; a missing array gives an empty list.
     */
    private static List<JSONObject> objects(final JSONArray array) {
        final List<JSONObject> list = new ArrayList<JSONObject>();
        // The null check in the loop condition makes a null array yield an empty, modifiable list.
        for (int i = 0; array != null && i < array.length(); ++i) {
            // optJSONObject gives null for an element that is not an object, so the list can hold
            // nulls.
            list.add(array.optJSONObject(i));
        }
        return list;
    }
}
