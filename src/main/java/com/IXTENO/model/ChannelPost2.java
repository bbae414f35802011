/*
 * Holds one channel post as a mutable record behind the Element interface. A new instance starts
 * with empty strings, zero counts, false flags, an empty image list and trust MAYBE. readJson then
 * lays over it whatever keys a JSON object carries and keeps the current value for each absent
 * key, so repeated calls merge partial updates. getId combines channel URI and post id into the
 * key, copy duplicates every field, and setState and getState carry the trust value, which
 * readJson never changes. hashCode and equals cover every field, trust included.
 */
package com.IXTENO.model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import com.IXTENO.d.store.Element;
import com.IXTENO.util.TriState;

public class ChannelPost2 implements Element {
    /**
     * Filled from text by readJson: the JSON value is read as a string and parsed with
     * Long.parseLong.
     */
    public long activeConversationsCount;
    public String channelUri;
    /**
     * Comment, like and read counts stay as the text received; optString renders a numeric JSON
     * value as its decimal string, e.g. 12 becomes "12".
     */
    public String commentCount;
    public String content;
    public String externalId;
    public long flagCount;
    public boolean flagIgnoredByOwner;
    public boolean flagged;
    public boolean hyped;
    public String postId;
    /**
     * Raw image objects in JSON order; optJSONObject stores an entry that is not an object as
     * null.
     */
    public List<JSONObject> images;
    public boolean isNew;
    public boolean isRead;
    public String likeCount;
    public String readCount;
    public String statsRefreshTimestamp;
    public String timePosted;
    public String timeUpdated;
    public String title;
    /**
     * Set only through setState and read through getState; readJson leaves it untouched.
     */
    public TriState trust;

    /**
     * Copy constructor behind copy(); each field is assigned by reference, so the copy holds the
     * same images list and the same JSONObject entries as this instance.
     */
    private ChannelPost2(ChannelPost2 that) {
        this.activeConversationsCount = that.activeConversationsCount;
        this.channelUri = that.channelUri;
        this.commentCount = that.commentCount;
        this.content = that.content;
        this.externalId = that.externalId;
        this.flagCount = that.flagCount;
        this.flagIgnoredByOwner = that.flagIgnoredByOwner;
        this.flagged = that.flagged;
        this.hyped = that.hyped;
        this.postId = that.postId;
        this.images = that.images;
        this.isNew = that.isNew;
        this.isRead = that.isRead;
        this.likeCount = that.likeCount;
        this.readCount = that.readCount;
        this.statsRefreshTimestamp = that.statsRefreshTimestamp;
        this.timePosted = that.timePosted;
        this.timeUpdated = that.timeUpdated;
        this.title = that.title;
        this.trust = that.trust;
    }

    /**
     * These defaults are also the fallbacks the first readJson call uses for keys its JSON object
     * lacks.
     */
    public ChannelPost2() {
        this.activeConversationsCount = 0;
        this.channelUri = "";
        this.commentCount = "";
        this.content = "";
        this.externalId = "";
        this.flagCount = 0;
        this.flagIgnoredByOwner = false;
        this.flagged = false;
        this.hyped = false;
        this.postId = "";
        this.images = Collections.emptyList();
        this.isNew = false;
        this.isRead = false;
        this.likeCount = "";
        this.readCount = "";
        this.statsRefreshTimestamp = "";
        this.timePosted = "";
        this.timeUpdated = "";
        this.title = "";
        this.trust = TriState.MAYBE;
    }

    @Override
    public final String getId() {
        // Joins channel URI and post id with a bar, e.g. "chan" and "42" give "chan|42"; a fresh
        // instance yields "|".
        return this.channelUri + "|" + this.postId;
    }

    @Override
    public final void readJson(JSONObject json) {
        // A present key whose value is null or empty resets the count to 0 instead of keeping the
        // old one; a non-numeric string such as "abc" makes Long.parseLong throw
        // NumberFormatException, and no field after this one is read.
        if (json.has("activeConversationsCount")) {
            final String value = json.optString("activeConversationsCount", "");
            this.activeConversationsCount = value.isEmpty() ? 0 : Long.parseLong(value);
        }
        // Each optString call keeps the current value when the key is absent or JSON null.
        this.channelUri = json.optString("channelUri", this.channelUri);
        this.commentCount = json.optString("commentCount", this.commentCount);
        this.content = json.optString("content", this.content);
        this.externalId = json.optString("externalId", this.externalId);
        if (json.has("flagCount")) {
            final String value = json.optString("flagCount", "");
            this.flagCount = value.isEmpty() ? 0 : Long.parseLong(value);
        }
        this.flagIgnoredByOwner = json.optBoolean("flagIgnoredByOwner", this.flagIgnoredByOwner);
        this.flagged = json.optBoolean("flagged", this.flagged);
        this.hyped = json.optBoolean("hyped", this.hyped);
        // The post id is read from the JSON key "id", not "postId".
        this.postId = json.optString("id", this.postId);
        if (json.has("images")) {
            // A fresh ArrayList replaces the old list whenever the key is present; adding to the
            // default Collections.emptyList() would throw UnsupportedOperationException.
            this.images = new ArrayList<>();
            JSONArray uriArr = json.optJSONArray("images");
            // When "images" holds something other than an array, optJSONArray gives null and the
            // post ends up with an empty list.
            if (uriArr != null) {
                final int count = uriArr.length();
                for (int i = 0; i < count; ++i) {
                    this.images.add(uriArr.optJSONObject(i));
                }
            }
        }
        // optBoolean keeps the current flag when the key is absent or its value cannot be read as
        // a boolean.
        this.isNew = json.optBoolean("isNew", this.isNew);
        this.isRead = json.optBoolean("isRead", this.isRead);
        this.likeCount = json.optString("likeCount", this.likeCount);
        this.readCount = json.optString("readCount", this.readCount);
        this.statsRefreshTimestamp = json.optString("statsRefreshTimestamp", this.statsRefreshTimestamp);
        this.timePosted = json.optString("timePosted", this.timePosted);
        this.timeUpdated = json.optString("timeUpdated", this.timeUpdated);
        this.title = json.optString("title", this.title);
    }

    @Override
    public final Element copy() {
        // Shallow duplicate: string and primitive fields become independent, but both instances
        // hold the same images list until one of them reads a JSON object with an "images" key.
        return new ChannelPost2(this);
    }

    @Override
    public final void setState(TriState state) {
        trust = state;
    }

    @Override
    public final TriState getState() {
        return trust;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // Long.valueOf(x).intValue() keeps the low 32 bits, so 4294967297 hashes like 1; equal
        // counts still give equal hashes.
        result = prime * result + Long.valueOf(this.activeConversationsCount).intValue();
        result = prime * result + ((this.channelUri == null) ? 0 : this.channelUri.hashCode());
        result = prime * result + ((this.commentCount == null) ? 0 : this.commentCount.hashCode());
        result = prime * result + ((this.content == null) ? 0 : this.content.hashCode());
        result = prime * result + ((this.externalId == null) ? 0 : this.externalId.hashCode());
        result = prime * result + Long.valueOf(this.flagCount).intValue();
        // 1231 and 1237 are the values Boolean.hashCode returns for true and false.
        result = prime * result + (this.flagIgnoredByOwner ? 1231 : 1237);
        result = prime * result + (this.flagged ? 1231 : 1237);
        result = prime * result + (this.hyped ? 1231 : 1237);
        result = prime * result + ((this.postId == null) ? 0 : this.postId.hashCode());
        result = prime * result + ((this.images == null) ? 0 : this.images.hashCode());
        result = prime * result + (this.isNew ? 1231 : 1237);
        result = prime * result + (this.isRead ? 1231 : 1237);
        result = prime * result + ((this.likeCount == null) ? 0 : this.likeCount.hashCode());
        result = prime * result + ((this.readCount == null) ? 0 : this.readCount.hashCode());
        result = prime * result + ((this.statsRefreshTimestamp == null) ? 0 : this.statsRefreshTimestamp.hashCode());
        result = prime * result + ((this.timePosted == null) ? 0 : this.timePosted.hashCode());
        result = prime * result + ((this.timeUpdated == null) ? 0 : this.timeUpdated.hashCode());
        result = prime * result + ((this.title == null) ? 0 : this.title.hashCode());
        // Trust is part of the hash, so calling setState changes an instance's hashCode, and the
        // instance must not be changed while it is a key in a hash-based collection.
        result = prime * result + ((this.trust == null) ? 0 : this.trust.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        // An exact class match is required, so an instance of a subclass never equals a
        // ChannelPost2.
        if (getClass() != obj.getClass()) {
            return false;
        }
        ChannelPost2 other = (ChannelPost2) obj;
        if (this.activeConversationsCount != other.activeConversationsCount) {
            return false;
        }
        if (this.channelUri == null) {
            if (other.channelUri != null) {
                return false;
            }
        } else if (!this.channelUri.equals(other.channelUri)) {
            return false;
        }
        if (this.commentCount == null) {
            if (other.commentCount != null) {
                return false;
            }
        } else if (!this.commentCount.equals(other.commentCount)) {
            return false;
        }
        if (this.content == null) {
            if (other.content != null) {
                return false;
            }
        } else if (!this.content.equals(other.content)) {
            return false;
        }
        if (this.externalId == null) {
            if (other.externalId != null) {
                return false;
            }
        } else if (!this.externalId.equals(other.externalId)) {
            return false;
        }
        if (this.flagCount != other.flagCount) {
            return false;
        }
        if (this.flagIgnoredByOwner != other.flagIgnoredByOwner) {
            return false;
        }
        if (this.flagged != other.flagged) {
            return false;
        }
        if (this.hyped != other.hyped) {
            return false;
        }
        if (this.postId == null) {
            if (other.postId != null) {
                return false;
            }
        } else if (!this.postId.equals(other.postId)) {
            return false;
        }
        // Images compare through List.equals, entry by entry in order, so the same images in a
        // different order make two posts unequal.
        if (this.images == null) {
            if (other.images != null) {
                return false;
            }
        } else if (!this.images.equals(other.images)) {
            return false;
        }
        if (this.isNew != other.isNew) {
            return false;
        }
        if (this.isRead != other.isRead) {
            return false;
        }
        if (this.likeCount == null) {
            if (other.likeCount != null) {
                return false;
            }
        } else if (!this.likeCount.equals(other.likeCount)) {
            return false;
        }
        if (this.readCount == null) {
            if (other.readCount != null) {
                return false;
            }
        } else if (!this.readCount.equals(other.readCount)) {
            return false;
        }
        if (this.statsRefreshTimestamp == null) {
            if (other.statsRefreshTimestamp != null) {
                return false;
            }
        } else if (!this.statsRefreshTimestamp.equals(other.statsRefreshTimestamp)) {
            return false;
        }
        if (this.timePosted == null) {
            if (other.timePosted != null) {
                return false;
            }
        } else if (!this.timePosted.equals(other.timePosted)) {
            return false;
        }
        if (this.timeUpdated == null) {
            if (other.timeUpdated != null) {
                return false;
            }
        } else if (!this.timeUpdated.equals(other.timeUpdated)) {
            return false;
        }
        if (this.title == null) {
            if (other.title != null) {
                return false;
            }
        } else if (!this.title.equals(other.title)) {
            return false;
        }
        // Two posts with identical data but different trust states are unequal.
        if (!this.trust.equals(other.trust)) {
            return false;
        }
        return true;
    }
}
