package com.IXTENO.model;

import org.json.JSONObject;

import com.IXTENO.d.store.Element;
import com.IXTENO.util.JsonUtil;
import com.IXTENO.util.TriState;

/**
 * Define the content of a RecentUpdate.
 */
public class RecentUpdateContent implements Element {

    /** The content text. */
    @Deprecated
    public String content;
    
    /** The id of the RecentUpdate. */
    public String id;
    
    /** The partner app content. */
    public JSONObject partnerAppContent;
    
    /** The realtime location. */
    public JSONObject realtimeLocation;
    
    /** The shared channel post. */
    public JSONObject sharedChannelPost;
    
    /** The shared URL. */
    public JSONObject sharedUrl;
    
    /** The type of the RecentUpdate content. */
    public ContentType type;
    
    /** The state of this object. */
    public TriState state;

    /**
     * Creates a new RecentUpdateContent.
     */
    public RecentUpdateContent() {
        // Every field starts non-null: empty strings and JSON objects, Unspecified type and MAYBE
        // state. This lets readJson() fall back on current values and call type.toString() without a
        // null check.
        this.content = "";
        this.id = "";
        this.partnerAppContent = new JSONObject();
        this.realtimeLocation = new JSONObject();
        this.sharedChannelPost = new JSONObject();
        this.sharedUrl = new JSONObject();
        this.type = ContentType.Unspecified;
        this.state = TriState.MAYBE;
    }

    /**
     * Creates a new RecentUpdateContent.
     * Copy the attributes of another RecentUpdateContent object.
     *  
     * @param source The source object to copy from.
     */
    private RecentUpdateContent(RecentUpdateContent source) {
        this.content = source.content;
        this.id = source.id;
        // The copy is shallow. Both objects hold the same JSONObject instances, so a change made
        // inside one of them shows in the other.
        this.partnerAppContent = source.partnerAppContent;
        this.realtimeLocation = source.realtimeLocation;
        this.sharedChannelPost = source.sharedChannelPost;
        this.sharedUrl = source.sharedUrl;
        this.type = source.type;
        this.state = source.state;
    }

    /**
     * @see com.IXTENO.d.store.Element#getId()
     */
    @Override
    public final String getId() {
        // The id is the store key. It is "" until an update supplies an "id".
        return this.id;
    }

    /**
     * @see com.IXTENO.d.store.Element#readJson(org.json.JSONObject)
     */
    @Override
    public final void readJson(final JSONObject json) {
        // readJson() acts as a partial patch. A key that is absent keeps the current value, and
        // state is never touched here.
        this.content = json.optString("content", this.content);
        this.id = json.optString("id", this.id);
        // optJSONObject yields null when the key is absent or its value is not an object. In
        // either case the merge receives null together with the current object.
        this.partnerAppContent = JsonUtil.merge(json.optJSONObject("partnerAppContent"), this.partnerAppContent);
        this.realtimeLocation = JsonUtil.merge(json.optJSONObject("realtimeLocation"), this.realtimeLocation);
        this.sharedChannelPost = JsonUtil.merge(json.optJSONObject("sharedChannelPost"), this.sharedChannelPost);
        this.sharedUrl = JsonUtil.merge(json.optJSONObject("sharedUrl"), this.sharedUrl);
        // The type goes through its string form. An absent key keeps the current type, and an
        // unknown string becomes Unspecified.
        this.type = ContentType.fromString(json.optString("type", this.type.toString()));
    }

    /**
     * @see com.IXTENO.d.store.Element#copy()
     */
    @Override
    public final Element copy() {
        return new RecentUpdateContent(this);
    }

    /**
     * @see com.IXTENO.d.store.Element#setState(com.IXTENO.util.TriState)
     */
    @Override
    public final void setState(final TriState state) {
        this.state = state;
    }

    /**
     * @see com.IXTENO.d.store.Element#getState()
     */
    @Override
    public final TriState getState() {
        return this.state;
    }

    /**
     * @see java.lang.Object#hashCode()
     */
    @Override
    public int hashCode() {
        // JSON fields are hashed with JsonUtil.jsonHash to match JsonUtil.isEqual in equals(),
        // because org.json's JSONObject does not override equals or hashCode. State is included,
        // so identical content in different states neither hashes nor compares equal.
        final int prime = 31;
        int result = 1;
        result = prime * result + ((this.content == null) ? 0 : this.content.hashCode());
        result = prime * result + ((this.id == null) ? 0 : this.id.hashCode());
        result = prime * result + ((this.partnerAppContent == null) ? 0 : JsonUtil.jsonHash(this.partnerAppContent));
        result = prime * result + ((this.realtimeLocation == null) ? 0 : JsonUtil.jsonHash(this.realtimeLocation));
        result = prime * result + ((this.sharedChannelPost == null) ? 0 : JsonUtil.jsonHash(this.sharedChannelPost));
        result = prime * result + ((this.sharedUrl == null) ? 0 : JsonUtil.jsonHash(this.sharedUrl));
        result = prime * result + ((this.type == null) ? 0 : this.type.hashCode());
        result = prime * result + ((this.state == null) ? 0 : this.state.hashCode());
        return result;
    }

    /**
     * @see java.lang.Object#equals(java.lang.Object)
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        RecentUpdateContent other = (RecentUpdateContent) obj;
        if (this.content == null) {
            if (other.content != null) {
                return false;
            }
        } else if (!this.content.equals(other.content)) {
            return false;
        }
        if (this.id == null) {
            if (other.id != null) {
                return false;
            }
        } else if (!this.id.equals(other.id)) {
            return false;
        }
        if (this.partnerAppContent == null) {
            if (other.partnerAppContent != null) {
                return false;
            }
        } else if (!JsonUtil.isEqual(this.partnerAppContent, other.partnerAppContent)) {
            return false;
        }
        if (this.realtimeLocation == null) {
            if (other.realtimeLocation != null) {
                return false;
            }
        } else if (!JsonUtil.isEqual(this.realtimeLocation, other.realtimeLocation)) {
            return false;
        }
        if (this.sharedChannelPost == null) {
            if (other.sharedChannelPost != null) {
                return false;
            }
        } else if (!JsonUtil.isEqual(this.sharedChannelPost, other.sharedChannelPost)) {
            return false;
        }
        if (this.sharedUrl == null) {
            if (other.sharedUrl != null) {
                return false;
            }
        } else if (!JsonUtil.isEqual(this.sharedUrl, other.sharedUrl)) {
            return false;
        }
        if (this.type == null) {
            if (other.type != null) {
                return false;
            }
        } else if (!this.type.equals(other.type)) {
            return false;
        }
        // Unlike the other fields, state is dereferenced without a null check. This requires state
        // to be non-null on this instance.
        if (!this.state.equals(other.state)) {
            return false;
        }
        return true;
    }
}
