/*
 * Holds one channel post as a mutable record that readJson refreshes, with present keys
 * overwriting their fields and absent keys leaving them alone. activeConversationsCount and
 * flagCount are parsed to long. commentCount, likeCount, readCount and the three time fields are
 * kept as the text optString returns. images becomes a list of JSONObject entries. copy, equals
 * and hashCode handle all nineteen data fields together with the TriState state.
 */
package com.IXTENO.model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import com.IXTENO.d.store.Element;
import com.IXTENO.util.TriState;

public class ChannelPost implements Element {
    @Override
    public final String getId() {
        return id;
    }
    
    @Override
    public final void readJson(final JSONObject json) {
        // A present but empty value gives 0 and "3" gives 3; other text makes Long.parseLong throw
        // NumberFormatException, ending readJson with the earlier fields already changed.
        activeConversationsCount = json.has("activeConversationsCount") ? json
            .optString("activeConversationsCount", "").isEmpty() ? 0 : Long.parseLong(json.optString("activeConversationsCount", "")) : activeConversationsCount;
        channelUri = json.optString("channelUri", channelUri);
        // Kept as text with no parsing, so a JSON number 5 is stored as "5", unlike the long
        // counters parsed in this method.
        commentCount = json.optString("commentCount", commentCount);
        content = json.optString("content", content);
        externalId = json.optString("externalId", externalId);
        // Same rule as activeConversationsCount: empty means 0, and anything else must be a valid
        // long.
        flagCount = json.has("flagCount") ? json.optString("flagCount", "").isEmpty() ? 0 : Long.parseLong(json.optString("flagCount", "")) : flagCount;
        flagIgnoredByOwner = json.optBoolean("flagIgnoredByOwner", flagIgnoredByOwner);
        flagged = json.optBoolean("flagged", flagged);
        hyped = json.optBoolean("hyped", hyped);
        id = json.optString("id", id);
        // The list is rebuilt only when the key exists; otherwise the previous list, or the
        // default empty list, stays in place.
        if (json.has("images")) {
            // A new ArrayList is needed because the default Collections.emptyList() rejects add.
            // It also means a list shared with a copy is replaced rather than appended to.
            images = new ArrayList<JSONObject>();
            final JSONArray _images = json.optJSONArray("images");
            // A present key whose value is not an array leaves the new list empty.
            if (_images != null) {
                for (int i = 0; i < _images.length(); i++) {
                    // optJSONObject gives null for an entry that is not an object, so the list
                    // keeps one slot per array entry, with null where the entry was of another
                    // type.
                    images.add(_images.optJSONObject(i));
                }
            }
        }
        isNew = json.optBoolean("isNew", isNew);
        isRead = json.optBoolean("isRead", isRead);
        likeCount = json.optString("likeCount", likeCount);
        readCount = json.optString("readCount", readCount);
        // Like timePosted and timeUpdated below, this is stored as a string, whereas ChannelInvite
        // and ChannelNotification parse their timestamp to long.
        statsRefreshTimestamp = json.optString("statsRefreshTimestamp", statsRefreshTimestamp);
        timePosted = json.optString("timePosted", timePosted);
        timeUpdated = json.optString("timeUpdated", timeUpdated);
        title = json.optString("title", title);
    }
    
    @Override
    public final Element copy() {
        return new ChannelPost(this);
    }
    
    @Override
    public final void setState(final TriState state) {
        this.state = state;
    }
    
    @Override
    public final TriState getState() {
        return state;
    }
    
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // The int cast keeps only the low 32 bits of each long counter, so values that differ by a
        // multiple of 2^32 add the same amount to the hash; equals still compares them in full.
        result = prime * result + (int)activeConversationsCount;
        result = prime * result + (channelUri == null ? 0 : channelUri.hashCode());
        result = prime * result + (commentCount == null ? 0 : commentCount.hashCode());
        result = prime * result + (content == null ? 0 : content.hashCode());
        result = prime * result + (externalId == null ? 0 : externalId.hashCode());
        result = prime * result + (int)flagCount;
        result = prime * result + (flagIgnoredByOwner ? 1231 : 1237);
        result = prime * result + (flagged ? 1231 : 1237);
        result = prime * result + (hyped ? 1231 : 1237);
        result = prime * result + (id == null ? 0 : id.hashCode());
        // A List hash combines its elements' hash codes in order, so the same images in another
        // order usually give a different result.
        result = prime * result + (images == null ? 0 : images.hashCode());
        result = prime * result + (isNew ? 1231 : 1237);
        result = prime * result + (isRead ? 1231 : 1237);
        result = prime * result + (likeCount == null ? 0 : likeCount.hashCode());
        result = prime * result + (readCount == null ? 0 : readCount.hashCode());
        result = prime * result + (statsRefreshTimestamp == null ? 0 : statsRefreshTimestamp.hashCode());
        result = prime * result + (timePosted == null ? 0 : timePosted.hashCode());
        result = prime * result + (timeUpdated == null ? 0 : timeUpdated.hashCode());
        result = prime * result + (title == null ? 0 : title.hashCode());
        result = prime * result + (state == null ? 0 : state.hashCode());
        return result;
    }
    
    @Override
    public boolean equals(final Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        final ChannelPost other = (ChannelPost)obj;
        if (activeConversationsCount != other.activeConversationsCount)
            return false;
        if (channelUri == null) {
            if (other.channelUri != null)
                return false;
        } else if (!channelUri.equals(other.channelUri))
            return false;
        if (commentCount == null) {
            if (other.commentCount != null)
                return false;
        } else if (!commentCount.equals(other.commentCount))
            return false;
        if (content == null) {
            if (other.content != null)
                return false;
        } else if (!content.equals(other.content))
            return false;
        if (externalId == null) {
            if (other.externalId != null)
                return false;
        } else if (!externalId.equals(other.externalId))
            return false;
        if (flagCount != other.flagCount)
            return false;
        if (flagIgnoredByOwner != other.flagIgnoredByOwner)
            return false;
        if (flagged != other.flagged)
            return false;
        if (hyped != other.hyped)
            return false;
        if (id == null) {
            if (other.id != null)
                return false;
        } else if (!id.equals(other.id))
            return false;
        // List.equals compares element by element in order, so posts holding the same images in
        // different orders are unequal.
        if (images == null) {
            if (other.images != null)
                return false;
        } else if (!images.equals(other.images))
            return false;
        if (isNew != other.isNew)
            return false;
        if (isRead != other.isRead)
            return false;
        if (likeCount == null) {
            if (other.likeCount != null)
                return false;
        } else if (!likeCount.equals(other.likeCount))
            return false;
        if (readCount == null) {
            if (other.readCount != null)
                return false;
        } else if (!readCount.equals(other.readCount))
            return false;
        if (statsRefreshTimestamp == null) {
            if (other.statsRefreshTimestamp != null)
                return false;
        } else if (!statsRefreshTimestamp.equals(other.statsRefreshTimestamp))
            return false;
        if (timePosted == null) {
            if (other.timePosted != null)
                return false;
        } else if (!timePosted.equals(other.timePosted))
            return false;
        if (timeUpdated == null) {
            if (other.timeUpdated != null)
                return false;
        } else if (!timeUpdated.equals(other.timeUpdated))
            return false;
        if (title == null) {
            if (other.title != null)
                return false;
        } else if (!title.equals(other.title))
            return false;
        // Because state is compared, two posts with identical content but different TriState
        // values are unequal.
        if (!state.equals(other.state))
            return false;
        return true;
    }
    
    public ChannelPost() {
    }
    
    /**
     * images is copied by reference, so edits inside that list or its JSONObjects appear in both
     * instances. A later readJson on either side swaps in a new list and separates them.
     */
    private ChannelPost(final ChannelPost other) {
        activeConversationsCount = other.activeConversationsCount;
        channelUri = other.channelUri;
        commentCount = other.commentCount;
        content = other.content;
        externalId = other.externalId;
        flagCount = other.flagCount;
        flagIgnoredByOwner = other.flagIgnoredByOwner;
        flagged = other.flagged;
        hyped = other.hyped;
        id = other.id;
        images = other.images;
        isNew = other.isNew;
        isRead = other.isRead;
        likeCount = other.likeCount;
        readCount = other.readCount;
        statsRefreshTimestamp = other.statsRefreshTimestamp;
        timePosted = other.timePosted;
        timeUpdated = other.timeUpdated;
        title = other.title;
        state = other.state;
    }
    
    public long activeConversationsCount = 0;
    public String channelUri = "";
    public String commentCount = "";
    public String content = "";
    public String externalId = "";
    public long flagCount = 0;
    public boolean flagIgnoredByOwner = false;
    public boolean flagged = false;
    public boolean hyped = false;
    public String id = "";
    /**
     * Shared, immutable empty list until readJson sees an images key.
     */
    public List<JSONObject> images = Collections.emptyList();
    public boolean isNew = false;
    public boolean isRead = false;
    public String likeCount = "";
    public String readCount = "";
    public String statsRefreshTimestamp = "";
    public String timePosted = "";
    public String timeUpdated = "";
    public String title = "";
    
    /**
     * MAYBE until setState is called; readJson leaves it as is.
     */
    public TriState state = TriState.MAYBE;
}
