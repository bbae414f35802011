/*
 * Builds a channelHideUpdate command with a channel URI and the hideUpdate flag. It is created
 * through RequestFactory.channelHideUpdate.
 */
package com.IXTENO.model;

public final class ChannelHideUpdateRequest extends Command {
    ChannelHideUpdateRequest(String channelUri, boolean hideUpdate) {
        super("channelHideUpdate");
        put("channelUri", channelUri);
        put("hideUpdate", Boolean.valueOf(hideUpdate));
    }
}
