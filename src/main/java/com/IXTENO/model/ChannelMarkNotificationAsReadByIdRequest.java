/*
 * Builds a channelMarkNotificationAsReadById command that carries a single notification id.
 */
package com.IXTENO.model;

public final class ChannelMarkNotificationAsReadByIdRequest extends Command {
    public ChannelMarkNotificationAsReadByIdRequest(String id) {
        super("channelMarkNotificationAsReadById");
        put("id", id);
    }
}
