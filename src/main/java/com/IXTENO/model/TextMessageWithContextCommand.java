package com.IXTENO.model;

import org.json.JSONObject;

/**
 * Unlike TextMessageCommand, "to" is a single string; type is the context type's toString() value.
 */
public final class TextMessageWithContextCommand extends Command {
    TextMessageWithContextCommand(String str, String str2, TextMessageContextType textMessageContextType) {
        super("textMessageWithContext");
        put("text", str);
        put("to", str2);
        put("type", textMessageContextType.toString());
    }

    /**
     * Still writes "context" despite the deprecation.
     */
    @Deprecated
    public final TextMessageWithContextCommand withContext(String str) {
        put("context", str);
        return this;
    }

    /**
     * Each with* method writes one key and returns this; calling one again replaces the earlier
     * value.
     */
    public final TextMessageWithContextCommand withId(String str) {
        put("id", str);
        return this;
    }

    public final TextMessageWithContextCommand withPartnerAppContent(JSONObject jSONObject) {
        put("partnerAppContent", (Object) jSONObject);
        return this;
    }

    public final TextMessageWithContextCommand withRealtimeLocation(JSONObject jSONObject) {
        put("realtimeLocation", (Object) jSONObject);
        return this;
    }

    public final TextMessageWithContextCommand withSharedChannelPost(JSONObject jSONObject) {
        put("sharedChannelPost", (Object) jSONObject);
        return this;
    }

    public final TextMessageWithContextCommand withSharedUrl(JSONObject jSONObject) {
        put("sharedUrl", (Object) jSONObject);
        return this;
    }
}
