package com.IXTENO.model;

import java.util.List;

import org.json.JSONObject;

public final class StartConferenceCommand extends Command {
    public StartConferenceCommand(String str, List<JSONObject> list) {
        super("startConference");
        put("conversationUri", str);
        put("invitees", (List<?>) list);
    }

    /**
     * protect is sent only after this is called; passing false still writes the key.
     */
    public final StartConferenceCommand withProtect(boolean z) {
        put("protect", Boolean.valueOf(z));
        return this;
    }
}
