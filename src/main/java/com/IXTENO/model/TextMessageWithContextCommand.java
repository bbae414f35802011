/*
 * Builds a textMessageWithContext message: the text, a single recipient and the context type are
 * set at construction, then optional chained calls add an id and the context object.
 */
package com.IXTENO.model;

import org.json.JSONObject;

public final class TextMessageWithContextCommand extends Command {
    /**
     * Here to is one recipient string, unlike the list that TextMessageCommand takes.
     */
    TextMessageWithContextCommand(String text, String to, TextMessageContextType textMessageContextType) {
        super("textMessageWithContext");
        put("text", text);
        put("to", to);
        put("type", textMessageContextType.toString());
    }

    @Deprecated
    public final TextMessageWithContextCommand withContext(String context) {
        put("context", context);
        return this;
    }

    /**
     * Each with method sets one key and returns this; repeating a call replaces the earlier value.
     */
    public final TextMessageWithContextCommand withId(String id) {
        put("id", id);
        return this;
    }

    /**
     * Nothing here checks that the type given at construction matches the context object added by
     * this or the other with methods.
     */
    public final TextMessageWithContextCommand withPartnerAppContent(JSONObject partnerAppContent) {
        put("partnerAppContent", (Object) partnerAppContent);
        return this;
    }

    public final TextMessageWithContextCommand withRealtimeLocation(JSONObject realtimeLocation) {
        put("realtimeLocation", (Object) realtimeLocation);
        return this;
    }

    public final TextMessageWithContextCommand withSharedChannelPost(JSONObject sharedChannelPost) {
        put("sharedChannelPost", (Object) sharedChannelPost);
        return this;
    }

    public final TextMessageWithContextCommand withSharedUrl(JSONObject sharedUrl) {
        put("sharedUrl", (Object) sharedUrl);
        return this;
    }
}
