/*
 * Builds a channelCreate command from eight required channel settings. Callers can then chain
 * optional contact email, description, location, phone number and web address fields before the
 * request is sent.
 */
package com.IXTENO.model;

import org.json.JSONObject;

public final class ChannelCreateRequest extends Command {
    /**
     * This constructor is package-private and is reached through RequestFactory.channelCreate,
     * which passes the arguments through in the same order.
     */
    ChannelCreateRequest(String categoryId, boolean chatEnabled, boolean commentsEnabled, String displayName, String imagePath, boolean isPrivate, boolean searchable, boolean showMap) {
        super("channelCreate");
        put("categoryId", categoryId);
        // Each boolean flag is stored as a boxed Boolean.
        put("chatEnabled", Boolean.valueOf(chatEnabled));
        put("commentsEnabled", Boolean.valueOf(commentsEnabled));
        put("displayName", displayName);
        put("imagePath", imagePath);
        put("isPrivate", Boolean.valueOf(isPrivate));
        put("searchable", Boolean.valueOf(searchable));
        put("showMap", Boolean.valueOf(showMap));
    }

    /**
     * Each with method stores one optional field and returns this same request, so calls can chain
     * in any order.
     */
    public final ChannelCreateRequest withContactEmailAddress(String contactEmailAddress) {
        put("contactEmailAddress", contactEmailAddress);
        return this;
    }

    public final ChannelCreateRequest withDescription(String description) {
        put("description", description);
        return this;
    }

    /**
     * The location is stored as the given JSONObject, nested inside the command.
     */
    public final ChannelCreateRequest withLocation(JSONObject location) {
        put("location", location);
        return this;
    }

    public final ChannelCreateRequest withPhoneNumber(String phoneNumber) {
        put("phoneNumber", phoneNumber);
        return this;
    }

    public final ChannelCreateRequest withWebAddress(String webAddress) {
        put("webAddress", webAddress);
        return this;
    }
}
