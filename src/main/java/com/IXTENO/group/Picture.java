/*
 * Stores one picture's metadata (caption, conversation and group contact uris, favourite and
 * update flags, last-comment details, full-size and thumbnail paths, timestamps) as an Element
 * keyed by uri. readJson updates fields from a JSON object key by key, keeping the current value
 * wherever a key is missing, so a partial object patches an existing instance. copy returns a
 * field-by-field duplicate through the private constructor, and setState/getState hold a TriState
 * sync marker that equals and hashCode also take into account.
 */
package com.IXTENO.group;

import com.IXTENO.d.store.Element;
import com.IXTENO.util.TriState;

import org.json.JSONObject;

public class Picture implements Element
{
    public String caption = "";
    public String conversationUri = "";
    public boolean favorite = false;
    public String groupContactUri = "";
    public boolean isPictureCommentsUpdated = false;
    public boolean isPictureUpdated = false;
    public String lastCommentContactUri = "";
    public String lastCommentText = "";
    public long lastCommentTimestamp = 0L;
    public String picturePathFullsize = "";
    public String picturePathThumbnail = "";
    public long timestamp = 0L;
    public String uri = "";

    /**
     * readJson never touches this field, so parsing JSON leaves the sync marker as it was.
     */
    public TriState syncState = TriState.MAYBE;

    public Picture() {
    }

    /**
     * Copies all fourteen fields one by one; a field added to the class needs the same treatment
     * here and in hashCode and equals, or copies and comparisons will quietly ignore it.
     */
    private Picture(Picture src)
    {
        caption = src.caption;
        conversationUri = src.conversationUri;
        favorite = src.favorite;
        groupContactUri = src.groupContactUri;
        isPictureCommentsUpdated = src.isPictureCommentsUpdated;
        isPictureUpdated = src.isPictureUpdated;
        lastCommentContactUri = src.lastCommentContactUri;
        lastCommentText = src.lastCommentText;
        lastCommentTimestamp = src.lastCommentTimestamp;
        picturePathFullsize = src.picturePathFullsize;
        picturePathThumbnail = src.picturePathThumbnail;
        timestamp = src.timestamp;
        uri = src.uri;

        syncState = src.syncState;
    }

    @Override
    public final String getId()
    {
        // Returns the uri, which is empty on an instance that has not read one, so two fresh
        // pictures report the same id.
        return uri;
    }

    @Override
    public final void readJson(JSONObject src)
    {
        caption = src.optString("caption", caption);
        conversationUri = src.optString("conversationUri", conversationUri);
        favorite = src.optBoolean("favorite", favorite);
        groupContactUri = src.optString("groupContactUri", groupContactUri);
        isPictureCommentsUpdated = src.optBoolean("isPictureCommentsUpdated", isPictureCommentsUpdated);
        isPictureUpdated = src.optBoolean("isPictureUpdated", isPictureUpdated);
        lastCommentContactUri = src.optString("lastCommentContactUri", lastCommentContactUri);
        lastCommentText = src.optString("lastCommentText", lastCommentText);
        // Timestamps go through optString and Long.parseLong so a JSON number and a numeric string
        // give the same long, e.g. 1700000000000 or "1700000000000" give 1700000000000L; a present
        // but empty value resets the field to 0L, and non-numeric text throws
        // NumberFormatException from parseLong.
        if(src.has("lastCommentTimestamp")) {
            String lastCommentTimestamp = src.optString("lastCommentTimestamp", "");
            this.lastCommentTimestamp = lastCommentTimestamp.isEmpty() ? 0L : Long.parseLong(lastCommentTimestamp);
        }
        picturePathFullsize = src.optString("picturePathFullsize", picturePathFullsize);
        picturePathThumbnail = src.optString("picturePathThumbnail", picturePathThumbnail);
        // Parsed the same way as lastCommentTimestamp; a missing key keeps the current value
        // rather than resetting it to 0L.
        if(src.has("timestamp")) {
            String timestamp = src.optString("timestamp", "");
            this.timestamp = timestamp.isEmpty() ? 0L : Long.parseLong(timestamp);
        }
        uri = src.optString("uri", uri);
    }

    @Override
    public final Element copy()
    {
        return new Picture(this);
    }

    @Override
    public final void setState(TriState state)
    {
        syncState = state;
    }

    @Override
    public final TriState getState()
    {
        return syncState;
    }

    @Override
    public int hashCode()
    {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((caption == null) ? 0 : caption.hashCode());
        result = prime * result + ((conversationUri == null) ? 0 : conversationUri.hashCode());
        // 1231 for true and 1237 for false, the values Boolean.hashCode uses.
        result = prime * result + (favorite ? 1231 : 1237);
        result = prime * result + ((groupContactUri == null) ? 0 : groupContactUri.hashCode());
        result = prime * result + (isPictureCommentsUpdated ? 1231 : 1237);
        result = prime * result + (isPictureUpdated ? 1231 : 1237);
        result = prime * result + ((lastCommentContactUri == null) ? 0 : lastCommentContactUri.hashCode());
        result = prime * result + ((lastCommentText == null) ? 0 : lastCommentText.hashCode());
        // The cast keeps the low 32 bits of the long, so e.g. 4294967296L hashes like 0L; equal
        // objects still get equal hashes because equals compares the full values.
        result = prime * result + (int)lastCommentTimestamp;
        result = prime * result + ((picturePathFullsize == null) ? 0 : picturePathFullsize.hashCode());
        result = prime * result + ((picturePathThumbnail == null) ? 0 : picturePathThumbnail.hashCode());
        result = prime * result + (int)timestamp;
        result = prime * result + ((uri == null) ? 0 : uri.hashCode());

        result = prime * result + ((syncState == null) ? 0 : syncState.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj)
    {
        if(this == obj) {
            return true;
        }

        if(obj == null) {
            return false;
        }

        if(getClass() != obj.getClass()) {
            return false;
        }

        // Fields are compared in declaration order and the first mismatch returns false; a null
        // string field equals only null in the other picture.
        Picture other = (Picture)obj;
        if(caption == null) {
            if(other.caption != null) {
                return false;
            }
        } else if(!caption.equals(other.caption)) {
            return false;
        }
        if(conversationUri == null) {
            if(other.conversationUri != null) {
                return false;
            }
        } else if(!conversationUri.equals(other.conversationUri)) {
            return false;
        }
        if(favorite != other.favorite) {
            return false;
        }
        if(groupContactUri == null) {
            if(other.groupContactUri != null) {
                return false;
            }
        } else if(!groupContactUri.equals(other.groupContactUri)) {
            return false;
        }
        if(isPictureCommentsUpdated != other.isPictureCommentsUpdated) {
            return false;
        }
        if(isPictureUpdated != other.isPictureUpdated) {
            return false;
        }
        if(lastCommentContactUri == null) {
            if(other.lastCommentContactUri != null) {
                return false;
            }
        } else if(!lastCommentContactUri.equals(other.lastCommentContactUri)) {
            return false;
        }
        if(lastCommentText == null) {
            if(other.lastCommentText != null) {
                return false;
            }
        } else if(!lastCommentText.equals(other.lastCommentText)) {
            return false;
        }
        if(lastCommentTimestamp != other.lastCommentTimestamp) {
            return false;
        }
        if(picturePathFullsize == null) {
            if(other.picturePathFullsize != null) {
                return false;
            }
        } else if(!picturePathFullsize.equals(other.picturePathFullsize)) {
            return false;
        }
        if(picturePathThumbnail == null) {
            if(other.picturePathThumbnail != null) {
                return false;
            }
        } else if(!picturePathThumbnail.equals(other.picturePathThumbnail)) {
            return false;
        }
        if(timestamp != other.timestamp) {
            return false;
        }
        if(uri == null) {
            if(other.uri != null) {
                return false;
            }
        } else if(!uri.equals(other.uri)) {
            return false;
        }

        // Two pictures with identical data but a different sync state are unequal, matching the
        // syncState term in hashCode.
        if(!syncState.equals(other.syncState)) {
            return false;
        }
        return true;
    }
}
