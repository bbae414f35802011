/*
 * Builds a locationSend message with the recipient list under to and a uiId.
 */
package com.IXTENO.model;

import java.util.List;

public final class LocationSendCommand extends Command {
    public LocationSendCommand(List<String> to, String uiId) {
        super("locationSend");
        put("to", to);
        put("uiId", uiId);
    }
}
