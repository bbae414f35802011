package com.IXTENO.model;

import java.util.List;

/**
 * Sends the recipient list under "to" and the given uiId string alongside it.
 */
public final class LocationSendCommand extends Command {
    public LocationSendCommand(List<String> list, String str) {
        super("locationSend");
        put("to", list);
        put("uiId", str);
    }
}
