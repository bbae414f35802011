/*
 * Builds a requestAvatar message for a user uri.
 */
package com.IXTENO.model;

public final class RequestAvatarCommand extends Command {
    public RequestAvatarCommand(String userUri) {
        super("requestAvatar");
        put("userUri", userUri);
    }

    /**
     * Adds a streamId field and returns this for chaining.
     */
    @Deprecated
    public final RequestAvatarCommand withStreamId(String streamId) {
        put("streamId", streamId);
        return this;
    }
}
