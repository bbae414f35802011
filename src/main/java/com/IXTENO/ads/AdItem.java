/*
 * Models one ad as a mutable record that the Element contract reads, copies and compares. The
 * public constructor fills every field with an empty, false or Unspecified value, and readJson
 * then overlays only the keys present in a JSON object, so repeated calls build up updates. copy()
 * returns a field-by-field duplicate that shares the same JSONObject and list instances. equals
 * and hashCode walk the same fields in the same order, comparing JSON fields through JsonUtil and
 * the actions list through two private helpers. consentState, which readJson never touches, takes
 * part in both.
 */
package com.IXTENO.ads;

import com.IXTENO.d.store.Element;
import com.IXTENO.util.JsonUtil;
import com.IXTENO.util.TriState;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AdItem implements Element {
    /**
     * Starts as Collections.emptyList(), which is immutable, so adding to the default list throws
     * UnsupportedOperationException; readJson swaps in a fresh ArrayList only when the JSON has an
     * actionsJs key.
     */
    public List<JSONObject> actions;

    public String browseUrl;

    /**
     * Defaults to the literal label NO_BUTTON rather than to an empty string.
     */
    public String callToAction;

    public String channelUri;

    /**
     * Held as a number but read from JSON through its string form; readJson handles the
     * empty-string and absent-key cases.
     */
    public long creationTime;

    public String description;

    public long expiryTime;

    public boolean hasOffer;

    public String header;

    public String id;

    public String image;

    /**
     * Like nonNativeContent and position, this object is replaced on every readJson call by the
     * result of JsonUtil.merge, even when the key is absent.
     */
    public JSONObject interstitial;

    public boolean isBlockable;

    public boolean isBrowsed;
    public boolean isLoadedAndRemovable;

    public boolean isOpened;

    public boolean isRendered;

    public boolean isSharable;

    public boolean isViewed;

    public String js;

    public JSONObject nonNativeContent;

    public JSONObject position;

    public String rank;

    public String sponsorImage;

    public String sponsorName;

    /**
     * Set through AdChannelType.fromLabel, with readJson feeding it the current value's toString()
     * as the fallback label.
     */
    public AdChannelType subType;

    public AdType type;

    public boolean wasShared;
    /**
     * Consent is kept outside the JSON data: only setState and the copy constructor change it.
     * Because equals and hashCode include it, changing consent makes an otherwise identical item
     * unequal.
     */
    public TriState consentState = TriState.MAYBE;

    /**
     * Gives every reference field a non-null start, which readJson relies on: the optString
     * fallbacks reuse the current strings, and subType.toString() and type.toString() are called
     * unconditionally.
     */
    public AdItem() {
        this.id = "";
        this.type = AdType.Unspecified;
        this.subType = AdChannelType.Unspecified;
        this.position = new JSONObject();
        this.header = "";
        this.description = "";
        this.image = "";
        this.sponsorName = "";
        this.sponsorImage = "";
        this.actions = Collections.emptyList();
        this.callToAction = "NO_BUTTON";
        this.hasOffer = false;
        this.interstitial = new JSONObject();
        this.creationTime = 0;
        this.expiryTime = 0;
        this.isSharable = false;
        this.isBlockable = false;
        this.isLoadedAndRemovable = false;
        this.rank = "";
        this.wasShared = false;
        this.nonNativeContent = new JSONObject();
        this.js = "";
        this.isOpened = false;
        this.isBrowsed = false;
        this.isViewed = false;
        this.isRendered = false;
        this.browseUrl = "";
        this.channelUri = "";
    }

    /**
     * Copies each field by reference, so the copy and its source share the position, interstitial
     * and nonNativeContent objects and the actions list; mutating one of these through either item
     * shows in both.
     */
    private AdItem(AdItem obj) {
        this.id = obj.id;
        this.type = obj.type;
        this.subType = obj.subType;
        this.position = obj.position;
        this.header = obj.header;
        this.description = obj.description;
        this.image = obj.image;
        this.sponsorName = obj.sponsorName;
        this.sponsorImage = obj.sponsorImage;
        this.actions = obj.actions;
        this.callToAction = obj.callToAction;
        this.hasOffer = obj.hasOffer;
        this.interstitial = obj.interstitial;
        this.creationTime = obj.creationTime;
        this.expiryTime = obj.expiryTime;
        this.isSharable = obj.isSharable;
        this.isBlockable = obj.isBlockable;
        this.isLoadedAndRemovable = obj.isLoadedAndRemovable;
        this.rank = obj.rank;
        this.wasShared = obj.wasShared;
        this.nonNativeContent = obj.nonNativeContent;
        this.js = obj.js;
        this.isOpened = obj.isOpened;
        this.isBrowsed = obj.isBrowsed;
        this.isViewed = obj.isViewed;
        this.isRendered = obj.isRendered;
        this.browseUrl = obj.browseUrl;
        this.consentState = obj.consentState;
        this.channelUri = obj.channelUri;
    }

    @Override
    public final String getId() {
        return this.id;
    }

    /**
     * Overlays the given JSON onto this item in place. Each optX(key, current) call returns the
     * current field value when the key is missing, so {"header":"Hi"} changes header and the
     * merged JSON fields and leaves id, rank and the flags as they were.
     */
    @Override
    public final void readJson(JSONObject json) {
        int index;
        // Presence of the key, not its type, decides the reset. If actionsJs holds something other
        // than an array, actions becomes an empty ArrayList; array entries that are not objects
        // are stored as null, because optJSONObject returns null for them.
        if (json.has("actionsJs")) {
            this.actions = new ArrayList();
            JSONArray actionsJs = json.optJSONArray("actionsJs");
            if (actionsJs != null) {
                index = 0;
                while (index < actionsJs.length()) {
                    this.actions.add(actionsJs.optJSONObject(index));
                    index++;
                }
            }
        }
        this.browseUrl = json.optString("browseUrl", this.browseUrl);
        this.callToAction = json.optString("callToAction", this.callToAction);
        this.channelUri = json.optString("channelUri", this.channelUri);
        // optString turns numbers into text, so both "42" and 42 give 42, "" gives 0 and an absent
        // key keeps the old value. Non-numeric text makes Long.parseLong throw
        // NumberFormatException out of readJson, and the fields after this point are then not
        // read.
        if (json.has("creationTime")) {
            String creationTimeStr = json.optString("creationTime", "");
            this.creationTime = creationTimeStr.isEmpty() ? 0 : Long.parseLong(creationTimeStr);
        }
        this.description = json.optString("description", this.description);
        if (json.has("expiryTime")) {
            String expiryTimeStr = json.optString("expiryTime", "");
            this.expiryTime = expiryTimeStr.isEmpty() ? 0 : Long.parseLong(expiryTimeStr);
        }
        this.hasOffer = json.optBoolean("hasOffer", this.hasOffer);
        this.header = json.optString("header", this.header);
        this.id = json.optString("id", this.id);
        this.image = json.optString("image", this.image);
        // optJSONObject yields null when the key is missing or does not hold an object; that value
        // and the current object both go to JsonUtil.merge, whose result becomes the new field
        // value.
        this.interstitial = JsonUtil.merge(json.optJSONObject("interstitial"), this.interstitial);
        this.isBlockable = json.optBoolean("isBlockable", this.isBlockable);
        this.isBrowsed = json.optBoolean("isBrowsed", this.isBrowsed);
        this.isLoadedAndRemovable = json.optBoolean("isLoadedAndRemovable", this.isLoadedAndRemovable);
        this.isOpened = json.optBoolean("isOpened", this.isOpened);
        this.isRendered = json.optBoolean("isRendered", this.isRendered);
        this.isSharable = json.optBoolean("isSharable", this.isSharable);
        this.isViewed = json.optBoolean("isViewed", this.isViewed);
        this.js = json.optString("js", this.js);
        this.nonNativeContent = JsonUtil.merge(json.optJSONObject("nonNativeContent"), this.nonNativeContent);
        this.position = JsonUtil.merge(json.optJSONObject("position"), this.position);
        this.rank = json.optString("rank", this.rank);
        this.sponsorImage = json.optString("sponsorImage", this.sponsorImage);
        this.sponsorName = json.optString("sponsorName", this.sponsorName);
        // The fallback is the current value's toString(), so an absent key sends that label back
        // through fromLabel instead of leaving the field untouched.
        this.subType = AdChannelType.fromLabel(json.optString("subType", this.subType.toString()));
        this.type = AdType.fromLabel(json.optString("type", this.type.toString()));
        this.wasShared = json.optBoolean("wasShared", this.wasShared);
    }

    /**
     * Delegates to the private copy constructor, so the returned Element is a new AdItem that
     * shares its JSON and list references with this one.
     */
    @Override
    public final Element copy() {
        return new AdItem(this);
    }

    @Override
    public final void setState(TriState state) {
        this.consentState = state;
    }

    @Override
    public final TriState getState() {
        return this.consentState;
    }

    /**
     * Combines the fields that equals compares, in the same order, with the usual multiply-by-31
     * chain. Booleans add 1231 or 1237, as Boolean.hashCode does; the JSON values and the actions
     * list go through JsonUtil.jsonHash because JSONObject does not override hashCode.
     */
    @Override
    public int hashCode() {
        int result = 31 + (this.actions == null ? 0 : actionsHash(this.actions));
        result = result * 31 + (this.browseUrl == null ? 0 : this.browseUrl.hashCode());
        result = result * 31 + (this.callToAction == null ? 0 : this.callToAction.hashCode());
        result = result * 31 + (this.channelUri == null ? 0 : this.channelUri.hashCode());
        // The cast keeps only the low 32 bits of the long, so a creationTime of 4294967297 hashes
        // the same as 1, while equals still compares the full value.
        result = result * 31 + (int) this.creationTime;
        result = result * 31 + (this.description == null ? 0 : this.description.hashCode());
        result = result * 31 + (int) this.expiryTime;
        result = result * 31 + (this.hasOffer ? 1231 : 1237);
        result = result * 31 + (this.header == null ? 0 : this.header.hashCode());
        result = result * 31 + (this.id == null ? 0 : this.id.hashCode());
        result = result * 31 + (this.image == null ? 0 : this.image.hashCode());
        result = result * 31 + (this.interstitial == null ? 0 : JsonUtil.jsonHash(this.interstitial));
        result = result * 31 + (this.isBlockable ? 1231 : 1237);
        result = result * 31 + (this.isBrowsed ? 1231 : 1237);
        result = result * 31 + (this.isLoadedAndRemovable ? 1231 : 1237);
        result = result * 31 + (this.isOpened ? 1231 : 1237);
        result = result * 31 + (this.isRendered ? 1231 : 1237);
        result = result * 31 + (this.isSharable ? 1231 : 1237);
        result = result * 31 + (this.isViewed ? 1231 : 1237);
        result = result * 31 + (this.js == null ? 0 : this.js.hashCode());
        result = result * 31 + (this.nonNativeContent == null ? 0 : JsonUtil.jsonHash(this.nonNativeContent));
        result = result * 31 + (this.position == null ? 0 : JsonUtil.jsonHash(this.position));
        result = result * 31 + (this.rank == null ? 0 : this.rank.hashCode());
        result = result * 31 + (this.sponsorImage == null ? 0 : this.sponsorImage.hashCode());
        result = result * 31 + (this.sponsorName == null ? 0 : this.sponsorName.hashCode());
        result = result * 31 + (this.subType == null ? 0 : this.subType.hashCode());
        result = result * 31 + (this.type == null ? 0 : this.type.hashCode());
        result = result * 31 + (this.wasShared ? 1231 : 1237);
        return result * 31 + (this.consentState == null ? 0 : this.consentState.hashCode());
    }

    @Override
    public boolean equals(Object obj) {
        // Starts true so that comparing an item with itself skips every field check.
        boolean equal = true;
        if (this != obj) {
            if (obj == null) {
                return false;
            }
            // Requires the exact same runtime class, so an instance of a subclass is never equal
            // to a plain AdItem.
            if (getClass() != obj.getClass()) {
                return false;
            }
            AdItem adItem = (AdItem) obj;
            // Every reference field follows the same null pattern: two nulls match, a null and a
            // non-null do not, and otherwise the field's own equality, or JsonUtil.isEqual for
            // JSON objects, decides.
            if (this.actions == null) {
                if (adItem.actions != null) {
                    return false;
                }
            } else if (!actionsEqual(this.actions, adItem.actions)) {
                return false;
            }
            if (this.browseUrl == null) {
                if (adItem.browseUrl != null) {
                    return false;
                }
            } else if (!this.browseUrl.equals(adItem.browseUrl)) {
                return false;
            }
            if (this.callToAction == null) {
                if (adItem.callToAction != null) {
                    return false;
                }
            } else if (!this.callToAction.equals(adItem.callToAction)) {
                return false;
            }
            if (this.channelUri == null) {
                if (adItem.channelUri != null) {
                    return false;
                }
            } else if (!this.channelUri.equals(adItem.channelUri)) {
                return false;
            }
            if (this.creationTime != adItem.creationTime) {
                return false;
            }
            if (this.description == null) {
                if (adItem.description != null) {
                    return false;
                }
            } else if (!this.description.equals(adItem.description)) {
                return false;
            }
            if (this.expiryTime != adItem.expiryTime) {
                return false;
            }
            if (this.hasOffer != adItem.hasOffer) {
                return false;
            }
            if (this.header == null) {
                if (adItem.header != null) {
                    return false;
                }
            } else if (!this.header.equals(adItem.header)) {
                return false;
            }
            if (this.id == null) {
                if (adItem.id != null) {
                    return false;
                }
            } else if (!this.id.equals(adItem.id)) {
                return false;
            }
            if (this.image == null) {
                if (adItem.image != null) {
                    return false;
                }
            } else if (!this.image.equals(adItem.image)) {
                return false;
            }
            if (this.interstitial == null) {
                if (adItem.interstitial != null) {
                    return false;
                }
            } else if (!JsonUtil.isEqual(this.interstitial, adItem.interstitial)) {
                return false;
            }
            if (this.isBlockable != adItem.isBlockable) {
                return false;
            }
            if (this.isBrowsed != adItem.isBrowsed) {
                return false;
            }
            if (this.isLoadedAndRemovable != adItem.isLoadedAndRemovable) {
                return false;
            }
            if (this.isOpened != adItem.isOpened) {
                return false;
            }
            if (this.isRendered != adItem.isRendered) {
                return false;
            }
            if (this.isSharable != adItem.isSharable) {
                return false;
            }
            if (this.isViewed != adItem.isViewed) {
                return false;
            }
            if (this.js == null) {
                if (adItem.js != null) {
                    return false;
                }
            } else if (!this.js.equals(adItem.js)) {
                return false;
            }
            if (this.nonNativeContent == null) {
                if (adItem.nonNativeContent != null) {
                    return false;
                }
            } else if (!JsonUtil.isEqual(this.nonNativeContent, adItem.nonNativeContent)) {
                return false;
            }
            if (this.position == null) {
                if (adItem.position != null) {
                    return false;
                }
            } else if (!JsonUtil.isEqual(this.position, adItem.position)) {
                return false;
            }
            if (this.rank == null) {
                if (adItem.rank != null) {
                    return false;
                }
            } else if (!this.rank.equals(adItem.rank)) {
                return false;
            }
            if (this.sponsorImage == null) {
                if (adItem.sponsorImage != null) {
                    return false;
                }
            } else if (!this.sponsorImage.equals(adItem.sponsorImage)) {
                return false;
            }
            if (this.sponsorName == null) {
                if (adItem.sponsorName != null) {
                    return false;
                }
            } else if (!this.sponsorName.equals(adItem.sponsorName)) {
                return false;
            }
            if (this.subType == null) {
                if (adItem.subType != null) {
                    return false;
                }
            } else if (!this.subType.equals(adItem.subType)) {
                return false;
            }
            if (this.type == null) {
                if (adItem.type != null) {
                    return false;
                }
            } else if (!this.type.equals(adItem.type)) {
                return false;
            }
            if (this.wasShared != adItem.wasShared) {
                return false;
            }
            // Consent is compared last, after every data field has matched.
            equal = this.consentState.equals(adItem.consentState);
        }
        return equal;
    }

    /**
     * Follows the List.hashCode formula but hashes each element with JsonUtil.jsonHash: an empty
     * list gives 1, and a list holding one null entry gives 31 * 1 + 0 = 31.
     */
    private static int actionsHash(List<JSONObject> list) {
        int h = 1;
        for (JSONObject o : list) {
            h = 31 * h + (o == null ? 0 : JsonUtil.jsonHash(o));
        }
        return h;
    }

    /**
     * The caller has already ruled out a null first list. A null second list or a size difference
     * gives false; otherwise entries are compared in order, so [obj, null] never equals [null,
     * obj].
     */
    private static boolean actionsEqual(List<JSONObject> a, List<JSONObject> b) {
        if (b == null || a.size() != b.size()) {
            return false;
        }
        for (int i = 0; i < a.size(); i++) {
            JSONObject x = a.get(i);
            JSONObject y = b.get(i);
            // A null entry matches only a null entry; two non-null entries must pass
            // JsonUtil.isEqual.
            if (x == null ? y != null : (y == null || !JsonUtil.isEqual(x, y))) {
                return false;
            }
        }
        return true;
    }
}
