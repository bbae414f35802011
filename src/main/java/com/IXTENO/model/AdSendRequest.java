/*
 * Builds an adSend command whose adId, text and to fields come from the three constructor
 * arguments, in that order.
 */
package com.IXTENO.model;

import java.util.List;

public final class AdSendRequest extends Command {
    public AdSendRequest(String cookie, String channelUri, List<String> subscribeCookie) {
        super("adSend");
        put("adId", cookie);
        put("text", channelUri);
        put("to", subscribeCookie);
    }
}
